package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.activity.agent_information.activity.AgentInformationActivity;
import com.beltetia.client.activity.agent_information.activity.CargoSendRemarkActivity;
import com.beltetia.client.activity.agent_information.activity.CommonSelectCityActivity;
import com.beltetia.client.activity.agent_information.activity.MyFreightActivity;
import com.beltetia.client.activity.agent_information.activity.PublishFreightActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;
import com.solnorix.region.model.Region;
import com.solnorix.widget.addresslayout.SelectAddressParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 16: freight publishing; job 17: address / region selection. */
@RunWith(RobolectricTestRunner.class)
public class FreightAddressJobsTest {

    @Test
    public void publishedFreightReachesTheServerAndShowsInMyFreight() {
        Activity host = MenuLaunch.signedInHost();
        Intent agentStart = MenuLaunch.open(host, "agent_information", "Agent");
        AgentInformationActivity agent = Robolectric.buildActivity(AgentInformationActivity.class, agentStart).setup().get();
        // the row that shows the publishing words
        ((View) MenuLaunch.findText(agent.findViewById(R.id.agentFreightLayout), agent.getString(R.string.publish_freight_title)).getParent()).performClick();
        PublishFreightActivity publish = Robolectric.buildActivity(PublishFreightActivity.class,
                shadowOf(agent).getNextStartedActivity()).setup().get();

        ((EditText) publish.findViewById(R.id.et_contact)).setText("Wang Fang");
        ((EditText) publish.findViewById(R.id.et_contact_phone)).setText("13800138000");
        pickCity(publish, R.id.ll_publish_depart, "江苏省", "南京市", "玄武区");
        pickCity(publish, R.id.ll_publish_arrive, "北京市", "北京市", "东城区");
        ((EditText) publish.findViewById(R.id.et_publish_freight_number)).setText("12");

        // the remark screen: preset phrases from assets/send_cargo_remark.json
        publish.findViewById(R.id.et_remark).performClick();
        Intent remarkStart = shadowOf(publish).getNextStartedActivity();
        CargoSendRemarkActivity remark = Robolectric.buildActivity(CargoSendRemarkActivity.class, remarkStart).setup().get();
        AdapterView<?> other = remark.findViewById(R.id.other_remark_grid);
        other.performItemClick(null, 3, 3);
        remark.findViewById(R.id.tv_complete).performClick();
        shadowOf(publish).receiveResult(remarkStart, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        String content = ((TextView) publish.findViewById(R.id.et_remark)).getText().toString();
        assertEquals("南京玄武区->北京东城区12吨，急走", content);

        publish.findViewById(R.id.submit_button).performClick();
        TestApp.waitUntil(publish::isFinishing);
        List<JsonObject> sent = TestApp.server().getApi().getStore().records("ap/employee/message");
        JsonObject message = sent.get(sent.size() - 1);
        assertEquals(320102, message.get("fromId").getAsLong());
        assertEquals(110101, message.get("toId").getAsLong());
        assertEquals("Wang Fang", message.get("contactPerson").getAsString());
        assertEquals(content, message.get("content").getAsString());

        // the title bar's record button opens My freight; the posting tab lists the message
        publish.onRightBtnClick(null);
        Intent mine = shadowOf(publish).getNextStartedActivity();
        MyFreightActivity myFreight = Robolectric.buildActivity(MyFreightActivity.class, mine).setup().get();
        TestApp.waitUntil(() -> shows(myFreight, "Wang Fang/13800138000") && shows(myFreight, "玄武区"));
        // the bulk close/resend bar waits for select mode
        assertFalse(myFreight.findViewById(R.id.cargo_resend).isShown());
    }

    /** Opens the region picker from the given row and taps province, city, county as a user does. */
    private static void pickCity(PublishFreightActivity publish, int row, String... names) {
        publish.findViewById(row).performClick();
        Intent start = shadowOf(publish).getNextStartedActivity();
        CommonSelectCityActivity picker = Robolectric.buildActivity(CommonSelectCityActivity.class, start).setup().get();
        AdapterView<?> grid = picker.findViewById(R.id.condition_gridview);
        for (int level = 0; level < names.length; level++) {
            int position = positionOf(grid, names[level], 0);
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        assertTrue(picker.isFinishing());
        shadowOf(publish).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Position of the first region with that name, from the given position on (a list may start with its parent). */
    private static int positionOf(AdapterView<?> list, String name, int from) {
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Region && name.equals(((Region) item).getName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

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
        Activity launcher = Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
        TestApp.signIn(launcher);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.waitUntil(() -> home.findViewById(R.id.tv_location) != null);
        TextView location = home.findViewById(R.id.tv_location);
        location.performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        while (start != null && !AdminAddressSelectActivity.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(home).getNextStartedActivity();
        }
        AdminAddressSelectActivity picker = Robolectric.buildActivity(AdminAddressSelectActivity.class, start).setup().get();

        // nationwide heads the province list (the caller asks for it); province -> city -> county
        ListView provinces = picker.findViewById(R.id.province_list);
        assertEquals(-1L, ((Region) provinces.getItemAtPosition(1)).getId());
        int p = positionOf(provinces, "江苏省", 1);
        provinces.performItemClick(null, p, p);
        ListView cities = picker.findViewById(R.id.province_and_city_list);
        int c = positionOf(cities, "南京市", 1);
        cities.performItemClick(null, c, c);
        int a = positionOf(cities, "玄武区", 1);
        cities.performItemClick(null, a, a);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        SelectAddressParams params = (SelectAddressParams) result.getSerializableExtra("SelectedParams");
        assertEquals(32, params.pid);
        assertEquals(3201, params.cid);
        assertEquals(320102, params.tcntid);

        shadowOf(home).receiveResult(start, Activity.RESULT_OK, result);
        assertEquals("南京市", location.getText().toString());
    }

    /** The picker as the home screen opens it (nationwide shown), from a signed-in host. */
    private static AdminAddressSelectActivity openPicker() {
        Activity host = MenuLaunch.signedInHost();
        AddressSelectBuilder builder = new AddressSelectBuilder();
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
        provinces.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        SelectAddressParams params = (SelectAddressParams) shadowOf(picker).getResultIntent()
                .getSerializableExtra("SelectedParams");
        assertEquals(-1L, params.region.getId());
        assertEquals(-1L, params.pid);
        assertEquals(-1L, params.cid);
    }

    @Test
    public void searchFindsACountyAndReturnsIt() {
        AdminAddressSelectActivity picker = openPicker();
        picker.findViewById(R.id.search_view).performClick();
        View search = picker.findViewById(R.id.search_control_layout);
        assertTrue(search.isShown());
        ((EditText) search.findViewById(R.id.search_address_edit)).setText("玄武");
        ListView results = search.findViewById(R.id.search_region_result);
        int r = positionOf(results, "玄武区", 0);
        results.performItemClick(null, r, r);
        SelectAddressParams params = (SelectAddressParams) shadowOf(picker).getResultIntent()
                .getSerializableExtra("SelectedParams");
        assertEquals(3201L, params.cid);
        assertEquals(320102L, params.tcntid);
    }
}
