/*
 * Robolectric tests for freight publishing, region picking and the home screen's located city, run
 * against the stub server that TestApp provides. Each flow follows the real navigation: a test
 * taps a view, takes the intent the screen started and builds the next activity from it. Results
 * are handed back with receiveResult, because Robolectric does not deliver them by itself.
 * Assertions read both the visible views and the records the stub server stored. Helper methods
 * find regions by name in adapter lists and search a window's view tree for shown text, and each
 * test signs in on its own.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.ServiceSupport;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.activity.agent_information.activity.AgentInformationActivity;
import com.beltetia.client.activity.agent_information.activity.CargoSendRemarkActivity;
import com.beltetia.client.activity.agent_information.activity.CommonSelectCityActivity;
import com.beltetia.client.activity.agent_information.activity.InvisibleCitySelectActivity;
import com.beltetia.client.activity.agent_information.activity.MyFreightActivity;
import com.beltetia.client.activity.agent_information.activity.PublishFreightActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;
import com.solnorix.location.CurrentLocation;
import com.solnorix.region.model.Region;
import com.solnorix.widget.addresslayout.SelectAddressParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.ResourceStore;

/** Job 16: freight publishing; job 17: address / region selection; job 44: the home's located city. */
@RunWith(RobolectricTestRunner.class)
public class FreightAddressJobsTest {

    /**
     * Walks through publishing a freight message end to end, then closes and deletes it from My
     * freight.
     */
    @Test
    public void publishedFreightReachesTheServerAndShowsInMyFreight() {
        // A host that is already signed in, from which the 信息部 menu entry is started.
        Activity host = MenuLaunch.signedInHost();
        Intent agentStart = MenuLaunch.tap(host, "信息部");
        AgentInformationActivity agent = Robolectric.buildActivity(AgentInformationActivity.class, agentStart).setup().get();
        // the row that shows the publishing words
        ((View) MenuLaunch.findText(agent.findViewById(R.id.agentFreightLayout), agent.getString(R.string.publish_freight_title)).getParent()).performClick();
        PublishFreightActivity publish = Robolectric.buildActivity(PublishFreightActivity.class,
                shadowOf(agent).getNextStartedActivity()).setup().get();

        ((EditText) publish.findViewById(R.id.et_contact)).setText("王芳");
        ((EditText) publish.findViewById(R.id.et_contact_phone)).setText("13800138000");
        // The depart and arrive regions chosen here come back as the fromId 320102 and toId 110101
        // asserted on the sent message.
        pickCity(publish, R.id.ll_publish_depart, "江苏省", "南京市", "玄武区");
        pickCity(publish, R.id.ll_publish_arrive, "北京市", "北京市", "东城区");
        ((EditText) publish.findViewById(R.id.et_publish_freight_number)).setText("12");
        // Before any change, the price unit shows 元/车.
        assertEquals("元/车", ((TextView) publish.findViewById(R.id.tv_price_unit)).getText().toString());
        // the freight is hidden from the depart city (Nanjing)
        publish.findViewById(R.id.tv_same_city_see).performClick();
        Intent hideStart = shadowOf(publish).getNextStartedActivity();
        InvisibleCitySelectActivity hide = Robolectric.buildActivity(InvisibleCitySelectActivity.class, hideStart).setup().get();
        // The depart city is ticked; the message's hiddenForPlaceIds 3201 confirms this choice.
        hide.findViewById(R.id.tv_from_city).performClick();
        hide.findViewById(R.id.tv_ok).performClick();
        // The result is handed back as the hide screen set it, with both its code and its data.
        shadowOf(publish).receiveResult(hideStart, shadowOf(hide).getResultCode(), shadowOf(hide).getResultIntent());

        // the remark screen: preset phrases from assets/send_cargo_remark.json
        publish.findViewById(R.id.et_remark).performClick();
        Intent remarkStart = shadowOf(publish).getNextStartedActivity();
        CargoSendRemarkActivity remark = Robolectric.buildActivity(CargoSendRemarkActivity.class, remarkStart).setup().get();
        AdapterView<?> other = remark.findViewById(R.id.other_remark_grid);
        // The phrase at grid position 3 is picked with a null view, so the grid's listener must
        // work from the position alone.
        other.performItemClick(null, 3, 3);
        remark.findViewById(R.id.tv_complete).performClick();
        shadowOf(publish).receiveResult(remarkStart, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        String content = ((TextView) publish.findViewById(R.id.et_remark)).getText().toString();
        // The remark combines the picked route names, the 12 entered earlier and the chosen
        // phrase.
        assertEquals("南京玄武区->北京东城区12吨，急走", content);

        publish.findViewById(R.id.submit_button).performClick();
        TestApp.waitUntil(publish::isFinishing);
        // The family name is given directly here, not derived through familyOf.
        List<JsonObject> sent = TestApp.server().getApi().getStore().records("ap/employee/message");
        // The last record is the message this submit just stored.
        JsonObject message = sent.get(sent.size() - 1);
        assertEquals(320102, message.get("fromId").getAsLong());
        assertEquals(110101, message.get("toId").getAsLong());
        assertEquals("王芳", message.get("contactPerson").getAsString());
        assertEquals(content, message.get("content").getAsString());
        // The hidden place is stored as the depart city id, in text form.
        assertEquals("3201", message.get("hiddenForPlaceIds").getAsString());

        // the title bar's record button opens My freight; the posting tab lists the message
        publish.onRightBtnClick(null);
        // The intent that the title bar's record button started, through onRightBtnClick.
        Intent mine = shadowOf(publish).getNextStartedActivity();
        MyFreightActivity myFreight = Robolectric.buildActivity(MyFreightActivity.class, mine).setup().get();
        // Contact, depart county and arrive county must all be shown, not merely present in the
        // view tree.
        TestApp.waitUntil(() -> shows(myFreight, "王芳/13800138000") && shows(myFreight, "玄武区") && shows(myFreight, "东城区"));
        // the bulk close/resend bar waits for select mode
        assertFalse(myFreight.findViewById(R.id.cargo_resend).isShown());

        // the title bar's right button enters select mode; all ticked, the bulk close closes the message
        myFreight.onRightBtnClick(null);
        // In select mode the bulk operation bar becomes visible.
        assertTrue(myFreight.findViewById(R.id.opearte_bottom).isShown());
        myFreight.findViewById(R.id.post_all_check).performClick();
        myFreight.findViewById(R.id.cargo_close).performClick();
        // The dialog's layout is reached from its content text. Its last child holds the buttons,
        // and child 0 of that holds the one tapped.
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content).getParent();
        ((ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(0).performClick();   // OK
        // Closing must mark the stored message with state 1.
        TestApp.waitUntil(() -> message.has("state") && message.get("state").getAsInt() == 1);

        // the closed tab lists it; deleted there, it stays gone after 批量操作 -> 取消
        myFreight.onRightBtnClick(null);
        // Pressing the right button again leaves select mode, before the closed tab's list is
        // read.
        ListView closed = myFreight.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);   // the second tab's page
        // Waits until exactly one data row appears beyond the headers and footers.
        TestApp.waitUntil(() -> closed.getAdapter().getCount() == closed.getHeaderViewsCount() + closed.getFooterViewsCount() + 1);
        closed.getAdapter().getView(closed.getHeaderViewsCount(), null, closed).findViewById(R.id.cargo_pop_delete).performClick();
        dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content).getParent();
        ((ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(0).performClick();   // OK
        // The stored message is compared by JsonObject equality, so the wait ends when no equal
        // record remains.
        TestApp.waitUntil(() -> !TestApp.server().getApi().getStore().records("ap/employee/message").contains(message));
        myFreight.onRightBtnClick(null);
        // The two presses enter and then cancel the bulk operation, which must not bring the
        // deleted message back.
        myFreight.onRightBtnClick(null);
        // Only header and footer rows remain, so no data row is left.
        assertEquals(closed.getHeaderViewsCount() + closed.getFooterViewsCount(), closed.getAdapter().getCount());
    }

    /** Opens the region picker from the given row and taps province, city, county as a user does. */
    private static void pickCity(PublishFreightActivity publish, int row, String... names) {
        // The row opens the region picker; its intent is kept so that the picker's result can be
        // delivered under it.
        publish.findViewById(row).performClick();
        Intent start = shadowOf(publish).getNextStartedActivity();
        CommonSelectCityActivity picker = Robolectric.buildActivity(CommonSelectCityActivity.class, start).setup().get();
        AdapterView<?> grid = picker.findViewById(R.id.condition_gridview);
        // Each tap replaces the grid with the next level, so every name is searched from position
        // 0 again.
        for (int level = 0; level < names.length; level++) {
            int position = positionOf(grid, names[level], 0);
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        // Choosing the last level must finish the picker.
        assertTrue(picker.isFinishing());
        shadowOf(publish).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Position of the first region with that name, from the given position on (a list may start with its parent). */
    private static int positionOf(AdapterView<?> list, String name, int from) {
        // Only Region items are compared, so header or other non-region items are passed over. A
        // missing name fails the test with that name in the message.
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Region && name.equals(((Region) item).getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    private static boolean shows(Activity activity, String text) {
        // Searches the whole window, including dialogs' host content, from the decor view down.
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth-first. A TextView whose text matches exactly answers with its
     * own isShown, so a hidden match gives false for that branch while sibling branches are still
     * searched.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeCityPickerReturnsTheRegionIdsAndRelabelsHome() {
        // Signs in through the splash screen before the home screen is built.
        Activity launcher = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        TestApp.signIn(launcher);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The location label may be attached after setup, so the test waits for it to exist.
        TestApp.waitUntil(() -> home.findViewById(R.id.tv_location) != null);
        TextView location = home.findViewById(R.id.tv_location);
        location.performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        // Tapping the label can start other activities as well, so started intents are skipped
        // until the one for the picker.
        while (start != null && !AdminAddressSelectActivity.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(home).getNextStartedActivity();
        }
        AdminAddressSelectActivity picker = Robolectric.buildActivity(AdminAddressSelectActivity.class, start).setup().get();

        // nationwide heads the province list (the caller asks for it); province -> city -> county
        ListView provinces = picker.findViewById(R.id.province_list);
        // Position 1 holds the nationwide entry, id -1, because the caller asks for it to be
        // shown.
        assertEquals(-1L, ((Region) provinces.getItemAtPosition(1)).getId());
        // The search starts at 1, past whatever the list holds at position 0.
        int p = positionOf(provinces, "江苏省", 1);
        provinces.performItemClick(null, p, p);
        ListView cities = picker.findViewById(R.id.province_and_city_list);
        // The same list is refilled for the county level after the city is picked.
        int c = positionOf(cities, "南京市", 1);
        cities.performItemClick(null, c, c);
        int a = positionOf(cities, "玄武区", 1);
        cities.performItemClick(null, a, a);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        SelectAddressParams params = (SelectAddressParams) result.getSerializableExtra("SelectedParams");
        // Province, city and county ids are carried as pid, cid and tcntid.
        assertEquals(32, params.pid);
        assertEquals(3201, params.cid);
        assertEquals(320102, params.tcntid);

        shadowOf(home).receiveResult(start, Activity.RESULT_OK, result);
        // Handing back the result relabels the home with the city name.
        assertEquals("南京市", location.getText().toString());
        // the picked county is reported at its own coordinates (region.json)
        String family = ResourceStore.familyOf("/mobile/employee/location/report.do");
        // The report must use exactly the coordinates stored for the county, compared as doubles.
        TestApp.waitUntil(() -> TestApp.server().getApi().getStore().records(family).stream().anyMatch(
                r -> r.get("lat").getAsDouble() == 32.048498 && r.get("lng").getAsDouble() == 118.797757));
    }

    /** Job 44: the home locates the user, asks to confirm the geocoded city, then reports province, city and county. */
    @Test
    public void homeLocatesConfirmsCityAndReportsIt() {
        CurrentLocation.setCurrentLocation(null);   // as at a fresh start (earlier tests in this JVM located)
        Application app = RuntimeEnvironment.getApplication();
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("浙江省");
        place.setLocality("杭州市");
        place.setSubLocality("西湖区");
        place.setAddressLine(0, "杭州市西湖区文三路90号");
        // The geocoder instance that ServiceSupport returns for the app will answer with this
        // address for the fix below.
        shadowOf(ServiceSupport.geocoder(app)).setFromLocation(Arrays.asList(place));
        // Location permissions are granted, so the home screen can read the last known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2775);
        fix.setLongitude(120.1310);
        // The fix the home screen finds as the last known GPS location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        TestApp.signIn(Robolectric.buildActivity(AdminSplashActivity.class).setup().get());
        Robolectric.buildActivity(HomeActivity.class).setup();

        // A one-slot array, so that the lambda can store the dialog it finds.
        Dialog[] dialog = new Dialog[1];
        TestApp.waitUntil(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        TextView content = dialog[0].findViewById(R.id.dialog_tv_content);
        // The dialog asks the user to confirm the geocoded city name.
        assertEquals("杭州市", content.getText().toString());
        ViewGroup root = (ViewGroup) content.getParent();
        String family = ResourceStore.familyOf("/mobile/employee/location/report.do");
        // The count before confirming, so that the new report is the record at index before.
        int before = TestApp.server().getApi().getStore().records(family).size();
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(3).performClick();   // OK
        TestApp.waitUntil(() -> TestApp.server().getApi().getStore().records(family).size() > before);
        // The first record added after confirming; it carries the geocoded province, city and
        // county.
        JsonObject report = TestApp.server().getApi().getStore().records(family).get(before);
        assertEquals("浙江省", report.get("province").getAsString());
        assertEquals("杭州市", report.get("city").getAsString());
        assertEquals("西湖区", report.get("county").getAsString());
    }

    /** The picker as the home screen opens it (nationwide shown), from a signed-in host. */
    private static AdminAddressSelectActivity openPicker() {
        Activity host = MenuLaunch.signedInHost();
        AddressSelectBuilder builder = new AddressSelectBuilder();
        // With this flag, the nationwide entry heads the province list, as the tests rely on.
        builder.setNeedShowCountry(true);
        builder.setRequestCode(19);
        AdminAddressSelectActivity.start(host, builder);
        Intent start = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AdminAddressSelectActivity.class, start).setup().get();
    }

    @Test
    public void nationwideIsPickedAtOnceAndCarriesNoProvinceOrCity() {
        AdminAddressSelectActivity picker = openPicker();
        ListView provinces = picker.findViewById(R.id.province_list);
        // Position 1 is the nationwide entry; picking it must finish the picker right away.
        provinces.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        SelectAddressParams params = (SelectAddressParams) shadowOf(picker).getResultIntent()
                .getSerializableExtra("SelectedParams");
        assertEquals(-1L, params.region.getId());
        // The nationwide choice carries -1 as its province and city ids.
        assertEquals(-1L, params.pid);
        assertEquals(-1L, params.cid);
    }

    @Test
    public void searchFindsACountyAndReturnsIt() {
        AdminAddressSelectActivity picker = openPicker();
        // Tapping the search field must show the search layout.
        picker.findViewById(R.id.search_view).performClick();
        View search = picker.findViewById(R.id.search_control_layout);
        assertTrue(search.isShown());
        ((EditText) search.findViewById(R.id.search_address_edit)).setText("玄武");
        ListView results = search.findViewById(R.id.search_region_result);
        // The result for the typed text must list 玄武区 as a Region item.
        int r = positionOf(results, "玄武区", 0);
        results.performItemClick(null, r, r);
        SelectAddressParams params = (SelectAddressParams) shadowOf(picker).getResultIntent()
                .getSerializableExtra("SelectedParams");
        // Picking a county from the search returns its city and county ids, as the list path does.
        assertEquals(3201L, params.cid);
        assertEquals(320102L, params.tcntid);
    }
}
