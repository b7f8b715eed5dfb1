/*
 * Tests that start business screens through the server menu (MenuLaunch.tap), the activity router,
 * or a hand-built intent, and check them against the stub API server. Each test first seeds the
 * store family of an API path, then builds the screen. It polls with TestApp.waitUntil until the
 * screen's asynchronous load shows up, then asserts on list rows or on the records the screen sent
 * back. The before-step gives every test a fresh signed-in host activity. The helpers turn API
 * paths into store families and read rows the way each adapter draws them.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beltetia.client.R;
import com.beltetia.client.achievement.activity.AchievementOfAllEmployeesActivity;
import com.beltetia.client.activity.calculator.CarCalculatorActivity;
import com.beltetia.client.activity.consignor_service.NewSearchConsignorActivity;
import com.beltetia.client.activity.custom_manager.AssignedLogisticsParkActivity;
import com.beltetia.client.activity.custom_manager.AssignedLogisticsParkListActivity;
import com.beltetia.client.activity.custom_review.OpenConsignorPayActivity;
import com.beltetia.client.activity.driver_service.SearchDriverListActivity;
import com.beltetia.client.enterprise.activity.SearchEnterpriseListActivity;
import com.beltetia.client.searchdriverorconsignor.SearchBar;
import com.beltetia.client.activity.finance_center.MyBonusListActivity;
import com.beltetia.client.testsupport.MenuLaunch;
import com.beltetia.client.testsupport.TestApp;
import com.solnorix.activityrouter.ActivityRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ResourceStore;

/** Jobs 15-24: business screens started as the app starts them, against the stubs/ API server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessScreensJobsTest {

    /**
     * Plain Activity rebuilt before each test; it is the context for MenuLaunch.tap and route, and
     * its shadow collects the intents the router starts.
     */
    private Activity host;

    @Before
    public void signIn() {
        // The store is reset before signing in, so records seeded by earlier tests cannot leak
        // into this test's lists or into received(...).get(0).
        MenuLaunch.clearStoreButMenus();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.signIn(host);
    }

    /**
     * Converts an API path to its store family with ResourceStore.familyOf, so tests can seed by
     * the path the screen calls; the value returned is whatever the store's add returns.
     */
    private static JsonObject seed(String api, JsonObject record) {
        return TestApp.server().getApi().getStore().add(ResourceStore.familyOf(api), record);
    }

    /**
     * Reads back the records stored under an API path's family, such as the body a screen posted;
     * because the store was reset, index 0 is the first one posted in this test.
     */
    private static List<JsonObject> received(String api) {
        return TestApp.server().getApi().getStore().records(ResourceStore.familyOf(api));
    }

    /**
     * Builds a flat object from alternating key/value strings, so record("name", "x", "mobile",
     * "y") gives {"name":"x","mobile":"y"}; every value is stored as a string, and an odd number
     * of arguments throws on kv[i + 1].
     */
    private static JsonObject record(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Opens a wlqq://activity/ route from the host and returns the intent the router started. */
    private Intent route(String url) {
        // The router may start the activity later, so the test waits with peek, which does not
        // consume the intent; getNextStartedActivity then takes it, and a later call sees the
        // following intent.
        ActivityRouter.open(host, url, null);
        TestApp.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The list's rows (adapter items, headers and footers left out). */
    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A missing adapter yields an empty list instead of a NullPointerException; positions
        // whose getItem is null are skipped, which is how headers and footers are dropped.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null) {
                out.add(a.getItem(i));
            }
        }
        return out;
    }

    /** Texts of one row view as the adapter draws it. */
    private static String rowText(ListView list, int position, int... ids) {
        // A fresh view is built with no convertView, so the text comes from the adapter's binding
        // and not from what is laid out on screen; each id adds its text plus '|', e.g. two ids
        // give "a|b|". Positions are raw adapter positions, including headers.
        View v = list.getAdapter().getView(position, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    /** Job 15: the ranking lists the employees that have the indicator chosen under a business type, highest value first. */
    @Test
    public void achievementRankingListsEmployees() {
        // One business type, 套餐, with the indicators 31 and 32.
        seed("/mobile/bi/list-business-type", JsonParser.parseString("{\"performanceId\":3,\"performanceName\":\"套餐\",\"clist\":"
                + "[{\"indicatorId\":31,\"indicatorName\":\"B套餐总销售量\"},{\"indicatorId\":32,\"indicatorName\":\"油卡开卡量\"}]}").getAsJsonObject());
        // 张伟 has both indicators, 李娜 has only 32 and 王强 has only 31. Choosing 32 therefore leaves
        // two rows, 李娜 with 12 ranked above 张伟 with 9, and drops 王强.
        employee("张伟", "[{\"indicatorId\":31,\"indicatorName\":\"B套餐总销售量\",\"value\":\"5\"},{\"indicatorId\":32,\"indicatorName\":\"油卡开卡量\",\"value\":\"9\"}]");
        employee("李娜", "[{\"indicatorId\":32,\"indicatorName\":\"油卡开卡量\",\"value\":\"12\"}]");
        employee("王强", "[{\"indicatorId\":31,\"indicatorName\":\"B套餐总销售量\",\"value\":\"20\"}]");
        AchievementOfAllEmployeesActivity a = Robolectric.buildActivity(AchievementOfAllEmployeesActivity.class, MenuLaunch.tap(host, "员工业绩")).setup().get();
        a.findViewById(R.id.ll_filter_biztype).performClick();
        ListView choices = a.findViewById(R.id.lv_data_selector);
        // The selector first lists the business types, and exactly one was seeded.
        TestApp.waitUntil(() -> choices.getAdapter().getCount() == 1);
        choices.performItemClick(null, 0, 0);                 // 套餐
        // After the type is picked, the same list shows that type's indicators, so position 1 is
        // the second one.
        choices.performItemClick(null, 1, 1);                 // its second indicator, 油卡开卡量
        ListView list = a.findViewById(R.id.swipemenu_listview);
        TestApp.waitUntil(() -> rows(list).size() == 2);
        // rowText takes adapter positions, so the first data row sits after the header views.
        int top = list.getHeaderViewsCount();
        int[] ids = {R.id.tv_employee_name, R.id.tv_business_type, R.id.tv_sale_amount, R.id.tv_ranking_index};
        assertEquals("李娜|油卡开卡量|12|1|", rowText(list, top, ids));
        assertEquals("张伟|油卡开卡量|9|2|", rowText(list, top + 1, ids));
    }

    /**
     * Parses the indicator JSON array, stores it under indicatorList, and seeds the employee
     * record.
     */
    private static void employee(String name, String indicators) {
        JsonObject e = record("userName", name);
        e.add("indicatorList", JsonParser.parseString(indicators));
        seed("/mobile/bi/list-employee-achievement", e);
    }

    /** Job 18: the calculator, opened by its route, works out the down payment of the typed price. */
    @Test
    public void carCalculatorComputesCosts() {
        // the server's rate tables: an insurance rate of 5%
        seed("/m/mng/loan/list", com.google.gson.JsonParser.parseString("{\"insurances\":[{\"insuranceRate\":0.05}]}").getAsJsonObject());
        Intent intent = route("wlqq://activity/calculator");
        assertEquals(CarCalculatorActivity.class.getName(), intent.getComponent().getClassName());
        CarCalculatorActivity a = Robolectric.buildActivity(CarCalculatorActivity.class, intent).setup().get();
        // The insurance field shows the seeded rate 0.05 as 5.00; waiting for it ensures the rate
        // table has loaded before the inputs are typed and calculated.
        TestApp.waitUntil(() -> "5.00".equals(((EditText) a.findViewById(R.id.edit_insurance)).getText().toString()));
        ((EditText) a.findViewById(R.id.edit_price_total)).setText("200000");
        ((EditText) a.findViewById(R.id.edit_down_payment)).setText("20");
        ((EditText) a.findViewById(R.id.edit_loan_mouth)).setText("12");
        a.findViewById(R.id.btn_start).performClick();
        ListView list = a.findViewById(R.id.lv_list);
        String all = calculated(list);
        // A price of 200000 with a 20% down payment gives 200000 × 0.20 = 40,000.00.
        assertTrue(all, all.contains(a.getString(R.string.calculator_downPaymentPrice) + "|40,000.00|"));
        // the server sent no investigation or GPS fees: the built-in 1900 and 1200 apply
        assertTrue(all, all.contains(a.getString(R.string.calculator_investigation) + "|1,900.00|"));
        assertTrue(all, all.contains(a.getString(R.string.calculator_gps) + "|1,200.00|"));

        // 等额本金 over 36 months: the total repaid keeps its cents
        ((Spinner) a.findViewById(R.id.sp_loan_type)).setSelection(1);
        // Runs the main looper so the spinner's selection callback fires before the new values are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.edit_price_total)).setText("123457");
        ((EditText) a.findViewById(R.id.edit_loan_mouth)).setText("36");
        // The down payment of 20 typed earlier stays in its field; only the loan type, price and
        // term change.
        a.findViewById(R.id.btn_start).performClick();
        all = calculated(list);
        assertTrue(all, all.contains(a.getString(R.string.calculator_payTotal) + "|112,469.33|"));
    }

    /**
     * Joins every adapter row as "title|content|" on its own line, so asserts can search for a
     * label followed by its formatted value.
     */
    private static String calculated(ListView list) {
        String all = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all += rowText(list, i, R.id.tv_title, R.id.tv_content) + "\n";
        }
        return all;
    }

    /** Job 21: opening consignor pay sends the four ids from the route with open = 1. */
    @Test
    public void openConsignorPaySendsIds() {
        // The router's query string carries userId, domainId, recordId and taskId to the screen.
        Intent intent = route("wlqq://activity/consignor_visit_pay_freight?userId=501&domainId=1&recordId=77&taskId=9");
        OpenConsignorPayActivity a = Robolectric.buildActivity(OpenConsignorPayActivity.class, intent).setup().get();
        a.findViewById(R.id.tv_enable).performClick();
        // The screen finishes only after its request completes, so the posted record is in the
        // store once this wait returns.
        TestApp.waitUntil(a::isFinishing);
        JsonObject sent = received("/mobile/consignor/open-consignor-pay-fee").get(0);
        assertEquals("77", sent.get("recordId").getAsString());
        assertEquals("1", sent.get("open").getAsString());
        // The screen returns refresh = true so its caller reloads.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("refresh", false));
    }

    /** Job 24: my bonus shows the signed-in user's total and bonus rows. */
    @Test
    public void myBonusShowsTotalAndRows() {
        JsonObject bonus = new JsonObject();
        bonus.addProperty("userId", 10001);
        // Seeded as the number 88.5; the screen must show it as "88.5".
        bonus.addProperty("totalBonusAmount", 88.5);
        JsonArray rows = new JsonArray();
        rows.add(record("businessName", "ETC", "tradeNo", "T1", "bonusAmount", "12.5"));
        bonus.add("businessTypeList", rows);
        seed("/ebs/mobile/bonus/get-my-bonus", bonus);
        MyBonusListActivity a = Robolectric.buildActivity(MyBonusListActivity.class, MenuLaunch.tap(host, "我的奖金")).setup().get();
        TextView total = a.findViewById(R.id.tvMonthTotalIncome);
        // The total is filled in asynchronously; an empty text means the response has not arrived
        // yet.
        TestApp.waitUntil(() -> total.getText().length() > 0);
        assertEquals("88.5", total.getText().toString());
        assertEquals(1, rows((ListView) a.findViewById(R.id.slv_data)).size());
    }
    /** Types a query into the screen's search bar and taps its search button. */
    private static void search(Activity a, String text) {
        // Sets the query on the SearchBar, then taps its own tv_search child, as a user would.
        SearchBar bar = a.findViewById(R.id.sv_search_view);
        bar.setSearchText(text);
        bar.findViewById(R.id.tv_search).performClick();
    }

    /** Job 19: the consignor search lists only the consignors matching the keyword. */
    @Test
    public void consignorSearchListsMatches() {
        // Two consignors with different mobiles; searching the first one's mobile must leave one
        // row.
        seed("/mobile/consignor/all-domain/get-basic-info-by-keyword", record("name", "李氏货运", "mobile", "13911112222"));
        seed("/mobile/consignor/all-domain/get-basic-info-by-keyword", record("name", "吴记货运", "mobile", "13733334444"));
        Intent intent = MenuLaunch.tap(host, "货主套餐");
        NewSearchConsignorActivity a = Robolectric.buildActivity(NewSearchConsignorActivity.class, intent).setup().get();
        search(a, "13911112222");
        ListView list = a.findViewById(R.id.lv_list_view);
        // The test waits only until some row appears, then requires exactly one, so a second
        // unmatched row fails it.
        TestApp.waitUntil(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
    }

    /** Job 20: the assigned parks list, opened by its route, shows the parks and opens one. */
    @Test
    public void assignedParksListOpensPark() {
        JsonObject park = record("name", "北园区", "address", "环路1号");
        seed("/mobile/special-company/park-info/query", park);
        Intent intent = route("wlqq://activity/assigned_logistics_part_list");
        AssignedLogisticsParkListActivity a = Robolectric.buildActivity(AssignedLogisticsParkListActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.swipemenu_listview);
        TestApp.waitUntil(() -> !rows(list).isEmpty());
        // The first data row sits after the header views.
        int pos = list.getHeaderViewsCount();
        // The click passes the view built for that position and the adapter's own item id, as a
        // real tap would.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AssignedLogisticsParkActivity.class.getName(), next.getComponent().getClassName());
        // The expected id is read from the seeded park object after seeding; the default of -1
        // makes a missing park_id extra fail the comparison.
        assertEquals(park.get("id").getAsLong(), next.getLongExtra("park_id", -1));
    }

    /** Job 22: the driver search (as the work task opens it) lists the driver found by phone. */
    @Test
    public void driverSearchByPhone() {
        seed("/mobile/user/driver/list", record("username", "13600001111", "realname", "赵司机"));
        seed("/mobile/user/driver/list", record("username", "13600002222", "realname", "钱司机"));
        // Built as the work task builds it, with business_type "1" and FROM_DRIVER_WORK set,
        // instead of through the menu.
        Intent intent = new Intent(host, SearchDriverListActivity.class)
                .putExtra("business_type", "1").putExtra("FROM_DRIVER_WORK", true);
        SearchDriverListActivity a = Robolectric.buildActivity(SearchDriverListActivity.class, intent).setup().get();
        search(a, "13600002222");
        ListView list = a.findViewById(R.id.lv_list_view);
        TestApp.waitUntil(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
        // Row items are the adapter's NewDriverInfo objects, so the match is checked on the bean's
        // realname field, not on drawn text.
        assertEquals("钱司机", ((com.beltetia.client.bean.uc_new_driver.NewDriverInfo) rows(list).get(0)).realname);
    }

    /** Job 23: the enterprise search finds the company admin by user name. */
    @Test
    public void enterpriseSearchFindsAdmin() {
        // One admin seeded; the search by user name ent01 must list it alone.
        seed("/mobile/saas/user/get-company-admin", record("username", "ent01", "realname", "企业一", "mobile", "13500000001"));
        Intent intent = MenuLaunch.tap(host, "企业套餐");
        SearchEnterpriseListActivity a = Robolectric.buildActivity(SearchEnterpriseListActivity.class, intent).setup().get();
        search(a, "ent01");
        ListView list = a.findViewById(R.id.lv_list_view);
        TestApp.waitUntil(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
    }
}
