/*
 * Runs several app screens end to end against the test server: nearby merchants and merchant
 * search, avatar capture and upload, online trucks and plate search, park editing, parking fee
 * rules and owner accounts, and the remittance account page. Each test starts from a fresh
 * signed-in host made in start, seeds server records with seed, and opens each next screen with
 * open, which first checks that the started intent targets the expected activity. Asynchronous
 * loads are awaited with TestApp.waitUntil, and screen content is checked as text gathered by
 * texts. Tests that depend on distance set a fixed current location with located before opening
 * their screens.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.market.AddMerchantActivity;
import com.beltetia.client.activity.market.MarketActivity;
import com.beltetia.client.activity.market.MarketSearchActivity;
import com.beltetia.client.activity.market.SearchMarketListActivity;
import com.beltetia.client.activity.more.UpdateAvatarActivity;
import com.beltetia.client.activity.online_trucks.OnlineTruckDetailActivity;
import com.beltetia.client.activity.online_trucks.OnlineTrucksListActivity;
import com.beltetia.client.activity.online_trucks.OnlineTrucksSearchByPlateNumberActivity;
import com.beltetia.client.activity.park_in.AddParkActivity;
import com.beltetia.client.activity.park_in.ParkInListActivity;
import com.beltetia.client.activity.park_in.ParkInServiceActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotAccountActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotFeeListActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotFeeSettingActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotMainActivity;
import com.beltetia.client.activity.parkinglot.ParkingSearchListActivity;
import com.beltetia.client.activity.remittance_account.RemittanceAccountActivity;
import com.beltetia.client.bean.online_trucks.OnlineTruck;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.user.UserInfoCache;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ResourceStore;

/** Jobs 27-32: market and merchants, avatar, online trucks, park-in service, parking lots, remittance account. */
@RunWith(RobolectricTestRunner.class)
public class ParksMarketJobsTest {

    /**
     * Signed-in screen that each test's menu taps start from, replaced before every test.
     */
    private Activity host;

    @Before
    public void start() {
        host = MenuLaunch.signedInHost();
    }

    /**
     * Builds a record from alternating key/value strings, adds it to the store family of the given
     * API, and returns what the store gives back, which the tests read an "id" from; an odd number
     * of strings fails on the missing value.
     */
    private static JsonObject seed(String api, String... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            r.addProperty(kv[i], kv[i + 1]);
        }
        return TestApp.server().getApi().getStore().add(ResourceStore.familyOf(api), r);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong navigation fail here with both class
        // names, rather than building a screen from someone else's intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The search list a row of the parking main screen opens, once it shows rows. */
    private static ParkingSearchListActivity listed(ParkingLotMainActivity main, int row) {
        // The row's click starts the search list; its intent is taken from the main screen's
        // shadow.
        main.findViewById(row).performClick();
        ParkingSearchListActivity list = open(ParkingSearchListActivity.class, shadowOf(main).getNextStartedActivity());
        ListView lv = list.findViewById(R.id.lv_data);
        // Waits until the adapter holds more items than footers, which means at least one data row
        // has loaded.
        TestApp.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        return list;
    }

    /**
     * Sets a fixed position on the static current location, so the distances each screen shows can
     * be predicted.
     */
    private static void located() {
        AddressComponent here = new AddressComponent();
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setFormattedAddress("People's Square");
        here.setAddress("People's Square");
        CurrentLocation.currentLocation = here;
    }

    /**
     * Collects every TextView's text depth-first, each followed by '|', so a check such as
     * contains("name|") matches a view whose text ends with that name; a view that is both a
     * TextView and a ViewGroup adds its own text before its children's.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks row {@code row} of the list's data (after its header rows). */
    private static void clickRow(ListView list, int row) {
        // Item positions count header rows, so data row 0 is at the header count, for example 1
        // with one header.
        int position = list.getHeaderViewsCount() + row;
        // The item id is read from the adapter at the same position, so listeners that use the id
        // receive the real one.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    // Job 27: the merchant list loads the sellers near the current location, with their distance; a row opens
    // its seller; "add" opens the merchant form.
    @Test
    public void marketListsNearbySellersAndOpensAddMerchant() {
        // The location is set before the screen opens because the nearby search and the distances
        // use it.
        located();
        JsonObject tea = seed("/mobile/mta/get-nearby-seller.do", "title", "绿茶店", "address", "市场路2号",
                "lat", "31.24", "lng", "121.47", "mobile", "13900000271", "userType", "SELLER");
        // The second seller is 0.02° of latitude from the current position, twice the first's
        // 0.01°, so its distance is expected to be twice as large.
        seed("/mobile/mta/get-nearby-seller.do", "title", "远方面馆", "address", "远路9号", "lat", "31.25", "lng", "121.47");
        MarketActivity market = open(MarketActivity.class, MenuLaunch.tap(host, "商户列表"));
        View root = market.getWindow().getDecorView();
        TestApp.waitUntil(() -> texts(root).contains("绿茶店"));
        // The values match distance along a meridian: 0.01° of latitude is about 1.112 km, shown
        // as 1.11km, and 0.02° about 2.22km; each line is the distance, two spaces, then the
        // address.
        assertTrue(texts(root), texts(root).contains("1.11km  市场路2号|") && texts(root).contains("2.22km  远路9号|"));
        View row = MenuLaunch.findText(root, "绿茶店");
        // Climbs from the name's TextView to the row that is a direct child of the ListView, since
        // the row is the view whose click opens the seller; this needs the text to sit inside a
        // ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The seller's store id is sent as an int extra, so a missing extra reads as the default 0
        // and fails against the seeded id.
        assertEquals(tea.get("id").getAsInt(), shadowOf(market).getNextStartedActivity().getIntExtra("INTENT_STORE", 0));

        // The add button starts the merchant form, which must show its submit button.
        market.findViewById(R.id.btn_add_market).performClick();
        AddMerchantActivity add = open(AddMerchantActivity.class, shadowOf(market).getNextStartedActivity());
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_submit).getVisibility());

        // the merchant search finds the seller by its name; its row shows the seller's name, number and type
        market.findViewById(R.id.btn_renew_market).performClick();
        MarketSearchActivity search = open(MarketSearchActivity.class, shadowOf(market).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.userNameEditText)).setText("绿茶");
        search.findViewById(R.id.searchButton).performClick();
        View found = open(SearchMarketListActivity.class, shadowOf(search).getNextStartedActivity()).getWindow().getDecorView();
        TestApp.waitUntil(() -> texts(found).contains("绿茶店|"));
        // Only the first seller's name contains the search text, so the second must not appear;
        // the number and type come from the seeded mobile and userType.
        assertTrue(texts(found), texts(found).contains("13900000271|") && texts(found).contains("商家|") && !texts(found).contains("远方面馆"));
    }

    // Job 28: camera picture -> crop -> upload of the cropped avatar.
    @Test
    public void avatarIsTakenCroppedAndUploaded() throws Exception {
        UpdateAvatarActivity avatar = open(UpdateAvatarActivity.class, MenuLaunch.tap(host, "上传头像"));
        ShadowActivity shadow = shadowOf(avatar);
        avatar.findViewById(R.id.photo).performClick();
        // The camera intent names an output file; with no real camera, the test writes a PNG there
        // itself before returning RESULT_OK with no data, so the screen has to read the picture
        // from that file.
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePng(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        // A successful capture leads straight to the crop intent, which is answered the same way
        // with its own output file.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePng(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        View submit = avatar.findViewById(R.id.submit);
        // The submit button shows only after the crop result has come back.
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        // The screen finishes once the upload is done, so finishing is the signal to read the
        // store.
        TestApp.waitUntil(avatar::isFinishing);
        List<JsonObject> uploads = TestApp.server().getApi().getStore().records(ResourceStore.familyOf("/mobile/account/picture/upload"));
        // The newest upload record holds the URL the server gave the cropped picture.
        String url = uploads.get(uploads.size() - 1).get("picture").getAsString();
        assertTrue(url.contains("/files/uploads/"));
        // A one-element array lets the fetch callback pass the picture URL out of its lambda.
        String[] shown = new String[1];   // the profile the app loads next shows the new avatar
        UserInfoCache.getInstance().fetch(bean -> shown[0] = bean.picture);
        TestApp.waitUntil(() -> url.equals(shown[0]));
    }

    /**
     * Writes an 8x8 PNG to the path, creating its folders; PNG is lossless, so the quality of 100
     * has no effect.
     */
    private static void writePng(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Job 29: online trucks near the current location, with their distance; a row opens the truck's detail; the
    // plate search finds a truck with its distance, and tells of a plate not found.
    @Test
    public void onlineTrucksListOpensTruckDetail() {
        // Distances are measured from this fixed position, so the seeded truck 0.01° north is
        // expected at about 1.11 km.
        located();
        seed("/v1/ap/vehicle/online-vehicle-list.do", "plateNumber", "沪A12345", "realname", "张三",
                "lastAddress", "环路5号", "lat", "31.24", "lng", "121.47");
        OnlineTrucksListActivity list = open(OnlineTrucksListActivity.class, MenuLaunch.tap(host, "在线车辆"));
        ListView lv = list.findViewById(R.id.swipemenu_listview);
        // The list has both header and footer rows, so loaded data means more items than both
        // combined.
        TestApp.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());

        // Row 0 of the data, after the header rows.
        clickRow(lv, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        OnlineTruck truck = (OnlineTruck) detail.getSerializableExtra("onlinetruck");
        assertEquals("沪A12345", truck.getPlateNumber());
        // 0.01° of latitude is about 1112 metres; the 0.5 tolerance allows only rounding.
        assertEquals(1112, truck.getDistance(), 0.5); // metres from the current location
        OnlineTruckDetailActivity shown = open(OnlineTruckDetailActivity.class, detail);
        assertTrue(texts(shown.getWindow().getDecorView()).contains("沪A12345"));

        // the list's search-by-plate row: the found truck shows in a block whose tap opens its detail
        ((View) MenuLaunch.findText(list.findViewById(R.id.rl_search_car_number), list.getString(R.string.layout_search_by_plate)).getParent()).performClick();
        OnlineTrucksSearchByPlateNumberActivity search = open(OnlineTrucksSearchByPlateNumberActivity.class, shadowOf(list).getNextStartedActivity());
        TextView plate = search.findViewById(R.id.et_input_number);
        plate.setText("沪A12345");
        search.findViewById(R.id.btn_search).performClick();
        View found = search.findViewById(R.id.ll_truck_info);
        // The plate search shows the same distance in its own format, "1.11Km"; waiting for both
        // the block and its text makes sure the result has loaded, not just the layout.
        TestApp.waitUntil(() -> found.isShown() && "1.11Km".equals(((TextView) search.findViewById(R.id.tv_distance)).getText().toString()));
        found.performClick();
        assertEquals("沪A12345", ((OnlineTruck) shadowOf(search).getNextStartedActivity().getSerializableExtra("onlinetruck")).getPlateNumber());
        // A plate with no seeded truck should produce the no-truck toast rather than a result
        // block.
        plate.setText("沪B99999");
        search.findViewById(R.id.btn_search).performClick();
        TestApp.waitUntil(() -> search.getString(R.string.no_truck_info).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Job 30: park-in service -> modify park -> park list from the server -> a row opens the park editor with its
    // pictures; saved unchanged, each picture keeps its slot.
    @Test
    public void parkInServiceListsParksAndOpensEditor() throws Exception {
        // Fields are sent as strings, as the park form sends them, with pictures as one JSON list
        // under "images".
        Map<String, String> added = new HashMap<>();   // as the park form sends it: pictures as a JSON list
        String[] form = {"name", "东物流园", "address", "东路1号", "desc", "园区简介", "loginUserName", "dongyuan01",
                "openUserPhone", "13800138000", "openEmail", "dy@example.com", "openUserIdcard", "11010519491231002X",
                "contactName", "王强", "contactMobile", "13900139000", "businessType", "仓储,", "provinceId", "31",
                "cityId", "3101", "countyId", "310101"};
        for (int i = 0; i < form.length; i += 2) {
            added.put(form[i], form[i + 1]);
        }
        // no home page picture: the shop sign and indoor scene stay in their slots
        List<String> pictures = Arrays.asList("", "http://127.0.0.1:8899/files/park1.jpg", "http://127.0.0.1:8899/files/park2.jpg");
        added.put("images", new Gson().toJson(pictures));
        // Calls the server's handler directly with these fields, skipping the app, and keeps the
        // created park to read its id.
        JsonObject park = TestApp.server().getApi().handle("/mobile/park/create", added, null, null).getAsJsonObject();
        Map<String, String> opened = new HashMap<>();   // its account, as the opening form sends it
        opened.put("parkId", park.get("id").getAsString());
        opened.put("openUserName", "dongyuan");
        // The opening form sends its pictures as a JSON object keyed by number rather than a list.
        opened.put("images", "{\"21\":\"http://127.0.0.1:8899/files/licence.jpg\"}");
        TestApp.server().getApi().handle("/mobile/park/openAccount", opened, null, null);
        ParkInServiceActivity service = open(ParkInServiceActivity.class, MenuLaunch.tap(host, "数据采集"));
        service.findViewById(R.id.ll_modifyPark).performClick();
        ParkInListActivity list = open(ParkInListActivity.class, shadowOf(service).getNextStartedActivity());
        ListView lv = list.findViewById(R.id.lv_data);
        // Waits until the list is visible and holds more items than footers, that is, some data.
        TestApp.waitUntil(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        // Data rows are the count minus headers and footers; exactly 1 shows that opening the
        // account added no row of its own.
        assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());   // no row for the opening

        clickRow(lv, 0);
        // The editor may start some time after the click, so the test peeks until an intent
        // appears before taking it.
        TestApp.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddParkActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isModify", false));
        ParkInData data = (ParkInData) edit.getSerializableExtra("ParkInData");
        assertEquals(park.get("id").getAsLong(), data.getId());
        assertEquals("园区简介", data.getDescription());   // the editor's required introduction comes back
        assertEquals("dongyuan", data.getOpenUserName());
        // The images list comes back equal to the one sent, with the empty first slot kept in
        // place.
        assertEquals(pictures, data.getImagesList());

        // The editor is built from the same intent so it starts with the park's data loaded.
        AddParkActivity editor = Robolectric.buildActivity(AddParkActivity.class, edit).setup().get();
        editor.findViewById(R.id.btn_submit).performClick();
        TestApp.waitUntil(editor::isFinishing);
        // Picks the update record with this park's id; get() fails the test if no such update was
        // sent.
        JsonObject saved = TestApp.server().getApi().getStore().records(ResourceStore.familyOf("/mobile/park/update")).stream()
                .filter(r -> r.get("id").getAsLong() == data.getId()).findFirst().get();
        // Compared as JSON trees, so the saved list must match the sent one element by element,
        // the empty first slot included.
        assertEquals(new Gson().toJsonTree(pictures), saved.get("imagesList"));
    }

    // Job 31: parking lots -> fee settings -> lot list -> the lot's fee rules.
    @Test
    public void parkingFeeSettingListsLotFeeRules() {
        // The fee rule is seeded with the lot's id as parkingId, so it belongs to this lot.
        JsonObject lot = seed("/mobile/ap/get-park-list", "parkingName", "北停车场", "feeRuleType", "1");
        JsonObject fee = seed("/mobile/park-fee-rule/get-fee-list/get", "parkingId", lot.get("id").getAsString(),
                "feeName", "小货车", "vehicleLens", "4.2,6.8", "dayPrice", "20", "feeRuleType", "1", "feeType", "1");
        ParkingLotMainActivity main = open(ParkingLotMainActivity.class, MenuLaunch.tap(host, "停车场"));
        ParkingSearchListActivity lots = listed(main, R.id.ll_parking_fee_setting);
        ListView lv = lots.findViewById(R.id.lv_data);

        clickRow(lv, 0);
        Intent feeIntent = shadowOf(lots).getNextStartedActivity();
        // The lot's id travels as a long extra; -1 is the default if it is missing.
        assertEquals(lot.get("id").getAsLong(), feeIntent.getLongExtra("id", -1));
        ParkingLotFeeListActivity fees = open(ParkingLotFeeListActivity.class, feeIntent);
        View root = fees.getWindow().getDecorView();
        TestApp.waitUntil(() -> texts(root).contains("小货车"));
        // the lot has no VIP fees: its normal rows go and the no-data view shows; normal brings them back
        fees.findViewById(R.id.rb_fee_vip).performClick();
        TestApp.waitUntil(() -> fees.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fees.findViewById(R.id.lv_data).getVisibility());
        fees.findViewById(R.id.rb_fee_normal).performClick();
        // Switching back to normal must show the list again.
        TestApp.waitUntil(() -> fees.findViewById(R.id.lv_data).getVisibility() == View.VISIBLE);

        // a new rule without a phone offers only the special lengths and sends the one picked
        fees.findViewById(R.id.btnPadHistory).performClick();
        ParkingLotFeeSettingActivity rule = open(ParkingLotFeeSettingActivity.class, shadowOf(fees).getNextStartedActivity());
        TestApp.waitUntil(() -> "北停车场".equals(((TextView) rule.findViewById(R.id.et_parking_name)).getText().toString()));
        // Choosing the no-phone option changes which vehicle lengths the dialog offers, and should
        // send phoneRequired 0.
        rule.findViewById(R.id.rb_no_phone).performClick();
        rule.findViewById(R.id.img_vehicle_length).performClick();
        AlertDialog lengths = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = lengths.getListView();
        // The last offered length must be "3.8", and that is the one picked.
        assertEquals("3.8", choices.getAdapter().getItem(choices.getAdapter().getCount() - 1));
        // Picks the last item, then the positive button confirms it.
        choices.performItemClick(null, choices.getAdapter().getCount() - 1, 0);
        lengths.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The chosen length shows in the grid once the dialog is confirmed.
        TestApp.waitUntil(() -> rule.findViewById(R.id.vehicle_length_GridView).getVisibility() == View.VISIBLE);
        ((TextView) rule.findViewById(R.id.et_rule_name)).setText("面包车");
        rule.findViewById(R.id.btn_submit).performClick();
        String added = ResourceStore.familyOf("/mobile/park-fee-rule/add-with-fee-name/post");
        // Waits for the add-rule record, since submitting sends it asynchronously.
        TestApp.waitUntil(() -> !TestApp.server().getApi().getStore().records(added).isEmpty());
        JsonObject sent = TestApp.server().getApi().getStore().records(added).get(0);
        assertEquals("3.8", sent.get("vehicleLens").getAsString());
        assertEquals(0, sent.get("phoneRequired").getAsInt());
        // The asserted-absent toast would show if the form had not had the system's vehicle
        // lengths.
        assertFalse(ShadowToast.showedToast("没有该记录"));   // the form had the system's vehicle lengths
    }

    // Job 31: a lot owner made in the account form is listed; its row opens its account with the owner the server holds.
    @Test
    public void parkingOwnerMadeIsListedAndOpensItsAccount() {
        // Seeding a name and ID number pair gives the form's name-and-ID check a record to match.
        seed("/mobile/pad/check-local-user-ic.do", "realName", "李明", "icNo", "11010519491231002X");
        ParkingLotMainActivity main = open(ParkingLotMainActivity.class, MenuLaunch.tap(host, "停车场"));
        main.findViewById(R.id.ll_park_boss).performClick();
        ParkingSearchListActivity list = open(ParkingSearchListActivity.class, shadowOf(main).getNextStartedActivity());
        list.findViewById(R.id.btnPadHistory).performClick();
        ParkingLotAccountActivity form = open(ParkingLotAccountActivity.class, shadowOf(list).getNextStartedActivity());
        int[] ids = {R.id.et_user_name, R.id.et_contactor, R.id.et_phone, R.id.et_companyName, R.id.et_idcard, R.id.et_address};
        String[] values = {"north_lot", "李明", "13900000601", "北停车场公司", "11010519491231002X", "环路8号"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
        com.beltetia.client.view.RegionSelector region = form.findViewById(R.id.regionSelector);
        // Province and city ids are set on the region selector directly instead of through its UI.
        region.setPid(11);
        region.setCid(1101);
        form.findViewById(R.id.btn_CheckNameAndIdCard).performClick();
        // The check button turns disabled once the name and ID pair has been verified.
        TestApp.waitUntil(() -> !form.findViewById(R.id.btn_CheckNameAndIdCard).isEnabled());   // the pair checked
        form.findViewById(R.id.btn_VerificationCode).performClick();
        // The stub server keeps the last code sent to each phone number; the test waits for it and
        // then types it into the form.
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13900000601") != null);
        ((TextView) form.findViewById(R.id.et_verify_code)).setText(TestApp.server().getApi().lastCode("13900000601"));
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes after submitting and starts the parking main screen.
        TestApp.waitUntil(form::isFinishing);   // the new user's id read, back to the main screen
        assertEquals(ParkingLotMainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The first record in the owner family holds the id the list row is expected to pass on.
        JsonObject owner = TestApp.server().getApi().getStore().records("mobile/parking/parking-owner").get(0);

        ParkingSearchListActivity owners = listed(main, R.id.ll_park_boss);
        ListView lv = owners.findViewById(R.id.lv_data);
        clickRow(lv, 0);
        Intent edit = shadowOf(owners).getNextStartedActivity();
        // The owner's id travels as a long extra named "userId"; -1 is the default if it is
        // missing.
        assertEquals(owner.get("id").getAsLong(), edit.getLongExtra("userId", -1));
        ParkingLotAccountActivity account = open(ParkingLotAccountActivity.class, edit);
        TextView contact = account.findViewById(R.id.et_contactor);
        // The account screen loads the owner from the server, so its fields fill in only after
        // that load.
        TestApp.waitUntil(() -> "李明".equals(contact.getText().toString()));
        assertEquals("13900000601", ((TextView) account.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("north_lot", ((TextView) account.findViewById(R.id.et_user_name)).getText().toString());
    }

    // Job 32: the remittance account page opens from its menu entry and closes with back.
    @Test
    public void remittanceAccountShowsAndCloses() {
        RemittanceAccountActivity page = open(RemittanceAccountActivity.class,
                MenuLaunch.tap(host, "汇款账户"));
        assertEquals(page.getString(R.string.remittance_account1), ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The back image finishes the page immediately, with no waiting needed.
        page.findViewById(R.id.backImageView).performClick();
        assertTrue(page.isFinishing());
    }
}
