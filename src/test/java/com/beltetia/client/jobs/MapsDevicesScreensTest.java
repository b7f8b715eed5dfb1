/*
 * End-to-end Robolectric tests of map address picking, call-back calls, receipt printing, QR
 * scanning, route drawing and hand-off to map apps. Helpers set what the shadowed geocoder answers
 * and where the device is located, and they must run before the screen that looks these up. bd09Of
 * turns a place into the coordinates a screen returns, going from WGS-84 to GCJ-02 to BD-09. Child
 * screens are built from the intents their parents start, and their results are handed back by
 * hand with receiveResult. Asynchronous lookups are awaited by polling TestApp.waitUntil or
 * through waitForPendingLookups.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSupport;
import com.amap.api.services.route.DriveRouteResult;
import com.beltetia.client.R;
import com.beltetia.client.activity.invoices.InvoiceDetailActivity;
import com.beltetia.client.activity.map.AddressChoiceActivity;
import com.beltetia.client.activity.map.PoiSearchActivity;
import com.beltetia.client.app.AppPreferences;
import com.beltetia.client.card.activity.RechargeSuccActivity;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.map.NavgationActivity;
import com.beltetia.client.testsupport.MenuLaunch;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.telephony.CallDispatcher;
import com.beltetia.telephony.ChooseCalledActivity;
import com.beltetia.telephony.DefaultCallerSettingActivity;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;
import com.beltetia.wllocation.WLLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qrcode.activity.MipcaActivityCapture;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.android.bean.Phone;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.location.CurrentLocation;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.map.activity.WLKeywordInputActivity;
import com.solnorix.map.activity.WLRouteActivity;
import com.solnorix.model.AddressComponent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.ResourceStore;

/** Jobs 26, 41, 43: map address picking, calls through the call-back service, receipt printing, QR scanning. */
@RunWith(RobolectricTestRunner.class)
public class MapsDevicesScreensTest {

    /**
     * Every place has the same locale, province, city and postal code, so places differ only in
     * name and coordinates.
     */
    private static Address place(String name, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        // The first address line is the text the screens are expected to show: the city prefix
        // followed by the name.
        a.setAddressLine(0, "杭州市" + name);
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        // The postal code is what the address collection screen passes on to the keyword screen as
        // cityCode.
        a.setPostalCode("330106");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** What the platform geocoder answers from now on (for names and for points). */
    private static void geocoderAnswers(Address... places) {
        // Each call replaces the earlier answers, so it must come before the lookup it is meant to
        // answer.
        shadowOf(ServiceSupport.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Arrays.asList(places));
    }

    /** The device's location fix (WGS-84). */
    private static void locatedAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted so the screens may read the last known location set
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // Only the GPS provider is given a fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The point the map pin stands on for a place, as the screens hand it back: BD-09. */
    private static WLLatLonPoint bd09Of(Address place) {
        // Index 0 of the GCJ-02 pair is latitude and index 1 is longitude, and both feed the BD-09
        // conversion in that order.
        double[] gcj = ServiceSupport.wgsToGcj(place.getLatitude(), place.getLongitude());
        return PositionUtil.gcj02_To_Bd09(gcj[0], gcj[1]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 26: address collection shows the address under the pin; a typed keyword's tip moves the pin there and is returned. */
    @Test
    public void addressCollectionReturnsThePlacePickedFromKeywordTips() {
        // The office is both the device fix and the only geocoder answer, so the pin starts on it;
        // the lake is answered only after the keyword screen opens.
        Address office = place("文三路90号", 30.2775, 120.1310);
        Address lake = place("西湖", 30.2430, 120.1500);
        geocoderAnswers(office);
        locatedAt(30.2775, 120.1310);
        WLAddressCollectionActivity a = Robolectric.buildActivity(WLAddressCollectionActivity.class).setup().get();
        int addressId = com.solnorix.map.R.id.address_collection_address_edittext;
        TestApp.waitUntil(() -> text(a, addressId).equals("杭州市文三路90号"));

        a.findViewById(addressId).performClick();
        // The click opens the keyword screen for a result, and its intent carries the current
        // place's postal code as cityCode.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("330106", ask.getStringExtra("cityCode"));
        WLKeywordInputActivity input = Robolectric.buildActivity(WLKeywordInputActivity.class, ask).setup().get();
        // Two tips answer the keyword, and the first of them, the lake, is the one picked.
        geocoderAnswers(lake, place("西湖博物馆", 30.2510, 120.1440));
        EditText keyword = input.findViewById(com.solnorix.map.R.id.keyword_input_keyword_edittext);
        ListView tips = input.findViewById(com.solnorix.map.R.id.keyword_input_listview);
        // a keyword cleared before its tips come back: the late tips do not refill the list
        keyword.setText("西湖");
        keyword.setText("");
        // This lets the lookup started by the first keyword answer late, and only then are the
        // empty list and the hidden progress view checked.
        waitForPendingLookups();
        assertEquals(0, tips.getAdapter().getCount());
        assertEquals(View.GONE, input.findViewById(com.solnorix.map.R.id.keyword_input_progress).getVisibility());

        keyword.setText("西湖");
        TestApp.waitUntil(() -> tips.getAdapter().getCount() == 2);
        TextView first = tips.getAdapter().getView(0, null, tips).findViewById(com.solnorix.map.R.id.keyword_list_item_name);
        assertEquals("西湖", first.getText().toString());
        shadowOf(tips).performItemClick(0);
        // The keyword screen's result code and intent are passed back to the collection screen as
        // if it had finished.
        shadowOf(a).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        TestApp.waitUntil(() -> text(a, addressId).equals("杭州市西湖"));
        a.findViewById(com.solnorix.map.R.id.address_collection_complete_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned WLLocation under "data" holds BD-09 coordinates, so it is compared with
        // bd09Of of the lake to within 1e-4.
        WLLocation picked = (WLLocation) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals("杭州市西湖", picked.getAddress());
        WLLatLonPoint expected = bd09Of(lake);
        assertEquals(expected.getLatitude(), picked.getLatitude(), 1e-4);
        assertEquals(expected.getLongitude(), picked.getLongitude(), 1e-4);
    }

    /** Job 26: the routed address choice searches places; the picked one is confirmed and kept in the search history. */
    @Test
    public void addressChoiceConfirmsSearchedPlaceAndRemembersIt() throws Exception {
        Address office = place("文三路90号", 30.2775, 120.1310);
        Address station = place("东站", 30.2910, 120.2130);
        geocoderAnswers(office);
        locatedAt(30.2775, 120.1310);
        // A plain activity acts as the caller, and ActivityRouter turns the route URL into an
        // intent for the address choice screen with request code 7.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openForResult(web, "wlqq://activity/address_collection", 7, null);
        Intent open = shadowOf(web).getNextStartedActivityForResult().intent;
        AddressChoiceActivity a = Robolectric.buildActivity(AddressChoiceActivity.class, open).setup().get();
        TestApp.waitUntil(() -> text(a, R.id.tv_search_address).equals("杭州市文三路90号"));

        a.findViewById(R.id.tv_search_address).performClick();
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class, search.intent).setup().get();
        geocoderAnswers(station);
        EditText searchText = poi.findViewById(R.id.et_search);
        ListView found = poi.findViewById(R.id.swipemenu_listview);
        // a search cleared before its places come back: the late places do not show again
        searchText.setText("东站");
        searchText.setText("");
        waitForPendingLookups();
        assertEquals(View.GONE, poi.findViewById(R.id.rl_search_result).getVisibility());
        // With no places found, the adapter holds only the list's header and footer views, so its
        // count equals theirs.
        assertEquals(found.getHeaderViewsCount() + found.getFooterViewsCount(), found.getAdapter().getCount());

        searchText.setText("东站");
        TestApp.waitUntil(() -> found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        // Item positions count header views first, so the first place found sits at index
        // getHeaderViewsCount().
        shadowOf(found).performItemClick(found.getHeaderViewsCount());
        shadowOf(a).receiveResult(search.intent, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());

        TestApp.waitUntil(() -> text(a, R.id.tv_search_address).equals("杭州市东站"));
        a.findViewById(R.id.tv_map_ensure).performClick();
        // This screen returns JSON text under "jsonData" rather than a serializable object.
        JSONObject picked = new JSONObject(shadowOf(a).getResultIntent().getStringExtra("jsonData"));
        assertEquals("杭州市东站", picked.getString("address"));
        assertEquals(bd09Of(station).getLatitude(), picked.getDouble("latitude"), 1e-4);

        // A second search screen built from the same intent reads the saved search history, and
        // the picked name must come first.
        PoiSearchActivity again = Robolectric.buildActivity(PoiSearchActivity.class, search.intent).setup().get();
        GridView history = again.findViewById(R.id.gridview);
        assertEquals("东站", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Job 41: without a default caller the caller setting opens; with one, the chosen number is called back through the server. */
    @Test
    public void chosenNumberIsCalledBackFromTheDefaultCaller() {
        // The store is emptied except for menus, so the call-back request read below is the first
        // record of its family.
        MenuLaunch.clearStoreButMenus();
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.signIn(store);
        ArrayList<Phone> phones = new ArrayList<>(Arrays.asList(
                new Phone("13900000001", Phone.Type.MOBILE, 0), new Phone("0571-8888888", Phone.Type.TEL, 1)));

        // An empty default caller makes dispatchCall open the caller setting screen instead of the
        // choose screen.
        AppPreferences.putString2("DefaultCaller", "");
        CallDispatcher.dispatchCall(501L, 1, phones, store);
        Intent setting = shadowOf(store).getNextStartedActivity();
        DefaultCallerSettingActivity s = Robolectric.buildActivity(DefaultCallerSettingActivity.class, setting).setup().get();
        ListView own = s.findViewById(R.id.listView);
        assertEquals("13800000001", ((TextView) own.getAdapter().getView(0, null, own).findViewById(R.id.tel)).getText().toString());

        AppPreferences.putString2("DefaultCaller", "13800000001");
        // With a default caller saved, the same dispatch opens the choose screen, which shows that
        // caller.
        CallDispatcher.dispatchCall(501L, 1, phones, store);
        Intent choose = shadowOf(store).getNextStartedActivity();
        ChooseCalledActivity c = Robolectric.buildActivity(ChooseCalledActivity.class, choose).setup().get();
        assertEquals("13800000001", text(c, R.id.caller));
        // Position 1 picks the second phone, the TEL entry.
        shadowOf((ListView) c.findViewById(R.id.listView)).performItemClick(1);
        c.findViewById(R.id.callButton).performClick();

        // familyOf maps the request path to the store key under which call-back requests are
        // recorded.
        String family = ResourceStore.familyOf("/mobile/voip/call-back-user.do");
        TestApp.waitUntil(() -> !TestApp.server().getApi().getStore().records(family).isEmpty());
        JsonObject call = TestApp.server().getApi().getStore().records(family).get(0);
        // The saved default caller is sent as fromSerNum, and userId carries the 501 given to
        // dispatchCall.
        assertEquals("13800000001", call.get("fromSerNum").getAsString());
        assertEquals("4", call.get("mobileIndex").getAsString());
        assertEquals("501", call.get("userId").getAsString());
    }

    /** Job 43: printing a recharge receipt on a supported terminal lays out the lines the receipt builds, top to bottom. */
    @Test
    public void rechargeReceiptPrintsItsLines() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("i9000S");   // a POS terminal model of the supported device list
        RemoteCardInfo card = new RemoteCardInfo();
        card.id = "77";
        card.cardNo = "761019258";
        card.cardUserName = "李雷";
        // Money is held in cents, so 1550 prints as "15.50" and 2350 as "23.50", each formatted
        // into the yuan string.
        card.rechargeMoney = 1550;
        card.recordMoney = 2350;
        card.serviceStaffName = "王";
        Activity recharge = Robolectric.buildActivity(Activity.class).setup().get();
        // The receipt masks the record number R0001234567890 as "***" followed by its last nine
        // characters, 234567890.
        RechargeSuccActivity.start(recharge, card, "D1", "R0001234567890");
        RechargeSuccActivity a = Robolectric.buildActivity(RechargeSuccActivity.class,
                shadowOf(recharge).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.print).performClick();

        List<String> printed = new ArrayList<>();
        // Printed lines are read from the PrinterManager log tag, and the list is rebuilt on every
        // poll so no partial page is kept.
        TestApp.waitUntil(() -> {
            printed.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PrinterManager")) {
                printed.add(item.msg);
            }
            return printed.contains("----------------");   // the receipt's last line: the page is printed whole
        });
        // The expected page starts with the page header of width 384, then one line per field in
        // order, then a "." line and the dash line.
        assertEquals(Arrays.asList(
                "print page, width 384",
                app.getString(R.string.recharge_record_number) + "***234567890",
                app.getString(R.string.card_number) + "761019258",
                app.getString(R.string.print_card_holder) + "李雷",
                app.getString(R.string.print_recharge_money) + app.getString(R.string.yuan, "15.50"),
                app.getString(R.string.current_balance) + app.getString(R.string.yuan, "23.50"),
                app.getString(R.string.service_employee) + "王",
                ".",
                "----------------"), printed);
    }

    /** Job 43: a QR code read by the scanner reaches the invoice as its express number (the part after the colon). */
    @Test
    public void scannedQrCodeFillsInvoiceExpressNumber() throws Exception {
        MenuLaunch.clearStoreButMenus();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.signIn(list);
        // The detail screen is opened for id 5, so the order is seeded with that id.
        JsonObject order = TestApp.server().getApi().getStore().add("mobile/admin/order",
                JsonParser.parseString("{\"id\":5,\"status\":55,\"handCharge\":1}").getAsJsonObject());
        InvoiceDetailActivity invoice = Robolectric.buildActivity(InvoiceDetailActivity.class,
                new Intent().putExtra("id", 5L)).setup().get();
        invoice.findViewById(R.id.btn_scan_qr).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(invoice).getNextStartedActivityForResult();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();

        // A 200 by 200 QR image is drawn from the text "SF:75312345".
        BitMatrix code = new QRCodeWriter().encode("SF:75312345", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // The pixels are laid out row by row at index y*200+x, with set modules opaque
                // black and the rest opaque white.
                pixels[y * 200 + x] = code.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        // decode must return true, meaning the scanner read the image and set its result.
        assertTrue(scanner.decode(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)));
        shadowOf(invoice).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("75312345", ((EditText) invoice.findViewById(R.id.et_express_number)).getText().toString());
        // submitted, the number joins the invoice the server holds
        ((EditText) invoice.findViewById(R.id.et_express_company)).setText("顺丰");
        invoice.findViewById(R.id.btn_submit).performClick();
        // The wait is on the seeded order object, which gains expressNum once the server has
        // applied the submit.
        TestApp.waitUntil(() -> order.has("expressNum"));
    }

    /** Job 26: a route handed to the route screen without a path draws nothing, and the screen stays up. */
    @Test
    public void routeWithoutAPathDrawsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route has a start point, an end point and an empty path list.
        WLRouteActivity.startActivity(host, new DriveRouteResult(new LatLonPoint(31.23, 121.47), new LatLonPoint(31.30, 121.50),
                new ArrayList<>()));
        WLRouteActivity route = Robolectric.buildActivity(WLRouteActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();   // the map loads and draws what it was handed
        // The screen must not have finished itself after drawing the empty route.
        assertFalse(route.isFinishing());
    }

    /** Job 26: the navigation menu (its route names the destination) lists the online config's map apps; an installed one gets the route from here. */
    @Test
    public void navigationMenuHandsTheRouteToAnInstalledMapApp() {
        Activity host = MenuLaunch.signedInHost();
        // The menu lists map apps from the online config's LOCAL_MAP entry, so the test waits
        // until that entry has loaded.
        TestApp.waitUntil(() -> !AppOnlineConfig.getInstance().getString("LOCAL_MAP", "").isEmpty());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing this package in the shadow package manager makes the app count as installed.
        shadowOf(host.getPackageManager()).installPackage(amap);
        AddressComponent here = new AddressComponent();   // where the home's locating left the user
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // This location is the start point of the route handed to the map app.
        CurrentLocation.setCurrentLocation(here);

        NavgationActivity nav = Robolectric.buildActivity(NavgationActivity.class, MenuLaunch.tap(host, "导航")).setup().get();
        ViewGroup maps = nav.findViewById(R.id.ll_map);
        assertEquals("高德地图", ((TextView) maps.getChildAt(0)).getText().toString());
        maps.getChildAt(0).performClick();
        Intent route = shadowOf(nav).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination name must appear URL-encoded as the dname parameter, with an ampersand
        // on both sides.
        assertTrue(route.getDataString(), route.getDataString().contains("&dname=" + URLEncoder.encode("东站园区") + "&"));
    }

    /** Waits until the lookups already sent have answered: the stand-in answers them in order, so a marker queued now runs after them. */
    private static void waitForPendingLookups() {
        // A one-element array lets the lambda set the flag, because captured locals must be
        // effectively final.
        boolean[] answered = {false};
        // The marker goes through the background queue and then the main thread, so it also runs
        // after the main-thread deliveries of earlier lookups.
        ServiceSupport.background(() -> ServiceSupport.main(() -> answered[0] = true));
        TestApp.waitUntil(() -> answered[0]);
    }
}
