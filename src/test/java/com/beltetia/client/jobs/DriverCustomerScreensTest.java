/*
 * Robolectric tests that drive the customer-management, driver-service, enterprise GPS vehicle and
 * loaner-quota screens against the in-process stub server that TestApp exposes. Each test seeds
 * records into the server's ResourceStore by API family and builds each activity from the intent
 * the previous screen started. It waits on asynchronous loads with TestApp.waitUntil, then checks
 * both what the views show and what the store holds afterwards. signIn runs before every test and
 * signs in through a bare host activity, whose intents start each flow. The class-wide shadow
 * makes every WifiManager report a fixed access-point state.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.beltetia.client.R;
import com.beltetia.client.activity.custom_manager.AssignedLogisticsParkActivity;
import com.beltetia.client.activity.custom_manager.AssignedLogisticsParkListActivity;
import com.beltetia.client.activity.custom_manager.LogisticsEnterpriseListActivity;
import com.beltetia.client.activity.custom_manager.LogisticsEnterpriseUpdateActivity;
import com.beltetia.client.activity.custom_manager.LogisticsInfoActivity;
import com.beltetia.client.activity.driver_service.AddRouteActivity;
import com.beltetia.client.activity.driver_service.HotspotActivity;
import com.beltetia.client.activity.driver_service.SendGuaranteeTicketActivity;
import com.beltetia.client.activity.driver_service.WhiteBoardActivity;
import com.beltetia.client.activity.enterprise_users.EnterPriseAddGpsVehicleActivity;
import com.beltetia.client.activity.enterprise_users.EnterpriseGpsVehicleListActivity;
import com.beltetia.client.activity.finance_center.MyLoanerQuotaListActivity;
import com.beltetia.client.activity.main.OtherActivity;
import com.beltetia.client.bean.custom_manager.LogisticsEnterpriseItem;
import com.beltetia.client.bean.feederuser.FeederVehicle;
import com.beltetia.client.enterprise.activity.SearchEnterpriseListActivity;
import com.beltetia.client.searchdriverorconsignor.SearchBar;
import com.beltetia.client.testsupport.MenuLaunch;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.view.RegionSelector;
import com.solnorix.region.RegionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ResourceStore;

/** Jobs 20, 22, 23, 24: the rules customer management, driver service, enterprise vehicles and loaner quota rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DriverCustomerScreensTest.HotspotOnWifiManager.class)
public class DriverCustomerScreensTest {

    /** The device's Wi-Fi hotspot comes up when asked (Robolectric has none). */
    @Implements(WifiManager.class)
    public static class HotspotOnWifiManager extends ShadowWifiManager {
        @Implementation
        protected int getWifiApState() {
            return 13; // WIFI_AP_STATE_ENABLED
        }
    }

    /**
     * Plain activity signed in before each test; it is the context for hand-built intents and the
     * source MenuLaunch.tap starts menu entries from.
     */
    private Activity host;

    @Before
    public void signIn() {
        // Runs before the sign-in, so records seeded or sent by an earlier test can't inflate the
        // exact counts asserted below, such as a single enterprise or quota row.
        MenuLaunch.clearStoreButMenus();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.signIn(host);
    }

    /**
     * Stores the record in the family the API path maps to and returns the stored object. Tests
     * read generated fields such as id from it, and compare it later to see whether the server
     * changed it.
     */
    private static JsonObject seed(String api, JsonObject record) {
        return TestApp.server().getApi().getStore().add(ResourceStore.familyOf(api), record);
    }

    /**
     * Returns the family's stored records in the order the tests index them, for example get(1)
     * for the second enterprise. The elements are the stored objects themselves, so fields the
     * server adds later show up on them, as the wait for updateTime relies on.
     */
    private static List<JsonObject> received(String api) {
        return TestApp.server().getApi().getStore().records(ResourceStore.familyOf(api));
    }

    /**
     * Builds a JsonObject from alternating key and value arguments. Numbers and booleans keep
     * their JSON type, and anything else is stored as its String.valueOf text. For example,
     * record("parkId", 4242, "name", 7L) gives parkId 4242 and name 7, both as numbers. Keys must
     * be Strings and the argument count must be even; otherwise the cast or the kv[i + 1] read
     * throws.
     */
    private static JsonObject record(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) {
                o.addProperty((String) kv[i], (Number) kv[i + 1]);
            } else if (kv[i + 1] instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
            }
        }
        return o;
    }

    /**
     * Collects the adapter's items and skips any the adapter reports as null, such as header rows
     * added without data. With no adapter yet the list is empty, so waitUntil can poll it before
     * loading finishes.
     */
    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null) {
                out.add(a.getItem(i));
            }
        }
        return out;
    }

    /** Job 20: the park's "logistics" row opens the enterprise list of that park only. */
    @Test
    public void parkOpensItsOwnEnterpriseList() throws Exception {
        // The park has 3 registered consignors; the screen must render that count as 已注册：3家.
        JsonObject park = seed("/mobile/special-company/park-info/query", record("name", "北园区", "specLineConsignorNum", 1, "registedConsignorNum", 3));
        // The id the store assigned; it is passed on both to the collected enterprise and to the
        // park screen.
        long parkId = park.get("id").getAsLong();
        // as the enterprise form collects it
        TestApp.server().getApi().handle("/mobile/special-company/collect", Map.of("companyName", "快线物流", "parkId", "" + parkId), null, null);
        // An enterprise belonging to a different park, 4242; the single-row assertion below proves
        // that the list leaves it out.
        seed("/mobile/crm/special-company/list", record("companyName", "别园专线", "parkId", 4242, "specialCompanyId", 78));
        // as the assigned parks list opens a park
        Intent intent = new Intent(host, AssignedLogisticsParkActivity.class).putExtra("park_id", parkId);
        AssignedLogisticsParkActivity a = Robolectric.buildActivity(AssignedLogisticsParkActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tv_park_name);
        // The park's details arrive asynchronously, so the assertions wait until the name is
        // filled in.
        TestApp.waitUntil(() -> name.getText().length() > 0);
        assertEquals("北园区", name.getText().toString());
        assertEquals("已注册：3家", ((TextView) a.findViewById(R.id.tv_consignor_reg)).getText().toString());
        a.findViewById(R.id.rl_logistics).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The logistics row must pass search_type 3; the -1 default would show that the extra is
        // missing.
        assertEquals(3, next.getIntExtra("search_type", -1));
        LogisticsEnterpriseListActivity list = Robolectric.buildActivity(LogisticsEnterpriseListActivity.class, next).setup().get();
        ListView lv = list.findViewById(R.id.swipemenu_listview);
        // Rows load asynchronously; once any appear, exactly one must belong to this park.
        TestApp.waitUntil(() -> !rows(lv).isEmpty());
        assertEquals(1, rows(lv).size());
        assertEquals("快线物流", ((LogisticsEnterpriseItem) rows(lv).get(0)).getCompanyName());
    }

    /** Jobs 20 and 22: a collected enterprise shows its contact, user type and city; a route added on its edit screen is sent as the two chosen city ids. */
    @Test
    public void enterpriseUpdateSendsAddedRoute() throws Exception {
        // Seeded first, so it is record 0 of the get-detail family, and the enterprise collected
        // next becomes record 1.
        JsonObject other = seed("/mobile/crm/special-company/get-detail", record("companyName", "别家物流", "parkId", 5));
        // as the enterprise form collects it: user type 1 (个人), the county of 110101 (东城区)
        long id = TestApp.server().getApi().handle("/mobile/special-company/collect", Map.of("companyName", "快线物流", "parkId", "5",
                "intention", "high", "contact", "王", "contactMobile", "13800000000", "userType", "1", "regionId", "110101",
                "address", "环路1号", "specialLine", "[]"), null, null).getAsLong();
        // The collected enterprise's stored object; the update submitted later is observed on this
        // same object.
        JsonObject held = received("/mobile/crm/special-company/get-detail").get(1);
        Intent intent = new Intent(host, LogisticsInfoActivity.class).putExtra("logisticsPark", "北园区")
                .putExtra("logisticsParkId", 5L).putExtra("specialCompanyId", id);
        LogisticsInfoActivity info = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        TextView company = info.findViewById(R.id.label_company_name);
        TestApp.waitUntil(() -> company.getText().length() > 0);
        // The three labels are joined with | so that one assertion reports all of them. The detail
        // screen must turn the stored userType and regionId codes into these words.
        assertEquals("王|个人|东城区", text(info, R.id.tv_contact) + "|" + text(info, R.id.tv_user_type) + "|" + text(info, R.id.company_place));
        info.findViewById(R.id.info_modification).performClick();
        LogisticsEnterpriseUpdateActivity edit = Robolectric.buildActivity(LogisticsEnterpriseUpdateActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The edit screen must open prefilled with the same contact, user type and city that the
        // detail screen showed.
        assertEquals("王|个人|东城区", text(edit, R.id.et_company_contact) + "|" + text(edit, R.id.tv_user_type) + "|" + text(edit, R.id.tv_company_city));

        edit.findViewById(R.id.btn_add_route).performClick();
        Intent routeIntent = shadowOf(edit).getNextStartedActivity();
        AddRouteActivity route = Robolectric.buildActivity(AddRouteActivity.class, routeIntent).setup().get();
        // The start is the first city of province 0 and the end the first city of province 1, so
        // the two ids differ.
        long from = choose(route.findViewById(R.id.rs_start), 0);
        long to = choose(route.findViewById(R.id.rs_end), 1);
        route.findViewById(R.id.btn_add).performClick();
        // Robolectric doesn't deliver activity results by itself. The route screen's result is
        // handed back to the edit screen under the intent that started the route screen.
        shadowOf(edit).receiveResult(routeIntent, Activity.RESULT_OK, shadowOf(route).getResultIntent());

        edit.findViewById(R.id.btn_submit).performClick();
        // updateTime appears on the stored record only once the update has been handled, so it
        // signals that the submit reached the server.
        TestApp.waitUntil(() -> held.has("updateTime"));
        assertEquals("别家物流", other.get("companyName").getAsString());   // the park's other enterprise stays as it was
        assertEquals(id, held.get("id").getAsLong());
        // countyId is read through JsonElement.toString, so the match on 110101 without quotes
        // also checks that the county is stored as a number.
        assertEquals("个人|110101", held.get("userTypeStr").getAsString() + "|" + held.get("countyId"));   // saved again unchanged
        // specialLine holds JSON text. toString escapes the inner quotes, so the backslashes are
        // stripped before searching for the route, whose start and end ids are strings.
        String line = held.get("specialLine").toString().replace("\\", "");
        assertTrue(line, line.contains("{\"start\":\"" + from + "\",\"end\":\"" + to + "\"}"));
        // saved: back to the assigned parks list
        TestApp.waitUntil(edit::isFinishing);
        assertEquals(AssignedLogisticsParkListActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 20: an enterprise collected without special lines still opens its detail screen. */
    @Test
    public void enterpriseWithoutRoutesOpensItsDetail() throws Exception {
        long id = TestApp.server().getApi().handle("/mobile/special-company/collect",
                Map.of("companyName", "快线物流", "parkId", "5"), null, null).getAsLong();
        Intent intent = new Intent(host, LogisticsInfoActivity.class).putExtra("logisticsPark", "北园区")
                .putExtra("logisticsParkId", 5L).putExtra("specialCompanyId", id);
        LogisticsInfoActivity info = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        // The wait ends only when the detail load fills in the company name, even though the
        // record has no specialLine field.
        TestApp.waitUntil(() -> "快线物流".equals(text(info, R.id.label_company_name)));
    }

    /**
     * Casts the view to TextView, so the id must belong to a TextView or one of its subclasses.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Chooses the first city of the index-th province; returns its id. */
    private static long choose(RegionSelector selector, int province) {
        // Provinces are taken in the order getProvinces(false) returns them, so different indexes
        // give different provinces.
        long pid = RegionManager.getProvinces(false).get(province).getId();
        selector.setPid(pid);
        // The city comes from the same pid, so the pair set on the selector is consistent. The
        // returned city id is what the route must carry.
        long cid = RegionManager.getCities(pid).get(0).getId();
        selector.setCid(cid);
        return cid;
    }

    /** Job 22: hotspot sharing, opened from "other", serves the newest shared driver app over its web server. */
    @Test
    public void hotspotServesSharedApk() throws Exception {
        // Opened with the intent that tapping the 其他 menu entry starts.
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, MenuLaunch.tap(host, "其他")).setup().get();
        // 设备管理 (job 3), its app not installed: the app's copy of its package goes to the installer
        other.findViewById(R.id.ll_open_device_manage).performClick();
        Intent install = shadowOf(other).getNextStartedActivity();
        // The intent carries the package-archive MIME type, as the package installer expects.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The copied package must exist and have content.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals(other.getString(R.string.update_device_manage), ShadowToast.getTextOfLatestToast());
        other.findViewById(R.id.ll_open_device_manage).performClick();   // again: the copy left before is written over
        // The second tap must point the installer at the same file as before.
        assertEquals(install.getData(), shadowOf(other).getNextStartedActivity().getData());
        // the row that shows the hotspot words
        ((View) MenuLaunch.findText(other.findViewById(R.id.ll_wifi_hotspot_share), other.getString(R.string.hotspot_title)).getParent()).performClick();
        // The intent the hotspot row starts, used below to build the hotspot screen.
        Intent intent = shadowOf(other).getNextStartedActivity();

        // The packages are written before the screen starts, so the screen finds both. The 170 and
        // 180 files let the test check that the 180 one is the one served.
        File share = new File(Environment.getExternalStorageDirectory(), "wifi_apk_share");
        share.mkdirs();
        Files.write(new File(share, "siji_170.apk").toPath(), "old".getBytes("UTF-8"));
        Files.write(new File(share, "siji_180.apk").toPath(), "driver app 180".getBytes("UTF-8"));
        // The controller is kept so that the finally block can end the screen's lifecycle even
        // when an assertion fails.
        ActivityController<HotspotActivity> c = Robolectric.buildActivity(HotspotActivity.class, intent).setup();
        try {
            TextView url = c.get().findViewById(R.id.download_url);
            // The download link is filled in asynchronously.
            TestApp.waitUntil(() -> url.getText().length() > 0);
            String link = url.getText().toString();
            // The link must name port 8080 and the 180 package.
            assertTrue(link, link.endsWith(":8080/siji_180.apk"));
            // A real HTTP request over loopback must return exactly the bytes written to
            // siji_180.apk.
            try (InputStream in = new URL("http://127.0.0.1:8080/siji_180.apk").openStream()) {
                assertEquals("driver app 180", new String(in.readAllBytes(), "UTF-8"));
            }
        } finally {
            // Pauses, stops and destroys the screen in lifecycle order.
            c.pause().stop().destroy();
        }
    }

    /** Job 23: a GPS combo picked for a found company opens that company's GPS vehicles; adding one checks the plate's binding. */
    @Test
    public void gpsComboListsCompanyVehiclesAndChecksPlate() {
        // The company admin that the search for ent01 should find, with userId 501.
        seed("/mobile/saas/user/get-company-admin", record("userId", 501, "username", "ent01", "mobile", "13500000001"));
        // Two vehicles are owned by different users, 501 and 502. Only the 501 plate belongs to
        // the found company.
        seed("/mobile/specialline/get-sl-own-vehicle.do", record("userId", 501, "plateNumber", "A12345"));
        seed("/mobile/specialline/get-sl-own-vehicle.do", record("userId", 502, "plateNumber", "B99999"));
        SearchEnterpriseListActivity search = Robolectric.buildActivity(SearchEnterpriseListActivity.class, MenuLaunch.tap(host, "企业套餐")).setup().get();
        SearchBar bar = search.findViewById(R.id.sv_search_view);
        bar.setSearchText("ent01");
        // Fills in the search text before tapping search, as a user would.
        bar.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_list_view);
        TestApp.waitUntil(() -> !rows(found).isEmpty());
        // The first data row follows any header rows, so its position equals the header count.
        int pos = found.getHeaderViewsCount();
        // The row view comes from the adapter, so the click reaches the list's item listener as a
        // real tap would.
        found.performItemClick(found.getAdapter().getView(pos, null, found), pos, found.getAdapter().getItemId(pos));
        // the combo list (a plugin) hands back the chosen GPS combo
        Intent combo = new Intent().putExtra("combo_detail", "{\"combo_code\":\"GPSY100119\",\"combo_id\":9,\"comboTypeCode\":\"GPSY\"}");
        // onActivityResult is not public, so it is invoked by reflection. The request code 0x11
        // and RESULT_OK are the values under which the screen must accept the combo JSON.
        ReflectionHelpers.callInstanceMethod(search, "onActivityResult", ClassParameter.from(int.class, 0x11),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, combo));
        // Handling the combo result must start the company's GPS vehicle list.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(EnterpriseGpsVehicleListActivity.class.getName(), next.getComponent().getClassName());

        EnterpriseGpsVehicleListActivity vehicles = Robolectric.buildActivity(EnterpriseGpsVehicleListActivity.class, next).setup().get();
        ListView list = vehicles.findViewById(R.id.swipemenu_listview);
        // Vehicles load asynchronously. Only A12345 may appear, because B99999 belongs to user
        // 502.
        TestApp.waitUntil(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
        assertEquals("A12345", ((FeederVehicle) rows(list).get(0)).getPlateNumber());

        // Seeded before the add screen opens, so that the plate lookup finds CB12345 already
        // bound.
        seed("/mobile/specialline/get-vehicle-by-platenumber.do", record("plateNumber", "CB12345", "hasBinding", true));
        // the title bar's right button: add a GPS vehicle
        ((ViewGroup) vehicles.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // Built from the intent that the title bar button started.
        EnterPriseAddGpsVehicleActivity add = Robolectric.buildActivity(EnterPriseAddGpsVehicleActivity.class,
                shadowOf(vehicles).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.tv_plate_type)).setText(add.getResources().getStringArray(R.array.plate_type)[0]);
        EditText plate = add.findViewById(R.id.et_plate_number);
        plate.setText("CB12345");
        // The plate check runs after the text is set and may finish later, so the test waits for
        // the field's error.
        TestApp.waitUntil(() -> plate.getError() != null);
        // The error shown must be the vehicle_has_bind text.
        assertEquals(add.getString(R.string.vehicle_has_bind), plate.getError().toString());
    }

    /** Job 24: the loaner quota list shows the signed-in user's credit records only. */
    @Test
    public void loanerQuotaListsOwnRecords() {
        // The signed-in user's id; the two seeded records differ only in payee.
        long me = com.beltetia.client.user.UserHelper.getInstance().getUserId();
        seed("/mobile/driver-combo/get-user-credit-records.do", record("payeeId", me, "creditName", "白条", "status", 1));
        // A record for another payee, me + 1, which the list must not show.
        seed("/mobile/driver-combo/get-user-credit-records.do", record("payeeId", me + 1, "creditName", "别人的", "status", 1));
        MyLoanerQuotaListActivity a = Robolectric.buildActivity(MyLoanerQuotaListActivity.class, MenuLaunch.tap(host, "贷款额度")).setup().get();
        ListView list = a.findViewById(R.id.slv_data);
        // Exactly one row must remain once loading finishes.
        TestApp.waitUntil(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
        // The view for the first data row, after any headers, shows the record's credit name.
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_loaner_quota);
        assertEquals("白条", name.getText().toString());
    }

    /** Job 22: the guarantee-ticket menu opens the scanning screen under its own title bar, which leaves it; the insurance menu shows the insurance notice. */
    @Test
    public void guaranteeTicketAndInsuranceNoticeOpenFromTheMenu() {
        // Opened with the intent that the 发担保券 menu entry starts.
        SendGuaranteeTicketActivity ticket = Robolectric.buildActivity(SendGuaranteeTicketActivity.class, MenuLaunch.tap(host, "发担保券")).setup().get();
        // The title bar's right action must finish the screen right away.
        ticket.findViewById(R.id.tv_right_action).performClick();
        assertTrue(ticket.isFinishing());
        // The 保险说明 entry reuses WhiteBoardActivity. Its title bar, heading and body must show the
        // insurance strings.
        WhiteBoardActivity notice = Robolectric.buildActivity(WhiteBoardActivity.class, MenuLaunch.tap(host, "保险说明")).setup().get();
        assertEquals(notice.getString(R.string.lable_insurance_title), ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals(notice.getString(R.string.insurance_notice_title), ((TextView) notice.findViewById(R.id.inner_title)).getText().toString());
        assertEquals(notice.getString(R.string.insurance_notice_content), ((TextView) notice.findViewById(R.id.inner_content)).getText().toString());
    }
}
