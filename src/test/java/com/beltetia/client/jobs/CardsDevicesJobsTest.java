package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import android.device.PiccManager;

import com.google.gson.JsonObject;
import com.beltetia.client.R;
import com.beltetia.client.bean.workbench.MobileCollection;
import com.beltetia.client.receivers.TransferReceiver;
import com.beltetia.telephony.ChooseCalledLocalActivity;
import com.beltetia.client.card.activity.ReadCardActivity;
import com.beltetia.client.card.activity.CardHomeActivity;
import com.beltetia.client.card.activity.SearchCardActivity;
import com.beltetia.client.card.activity.RechargeActivity;
import com.beltetia.client.card.activity.RechargeDetailActivity;
import com.beltetia.client.card.activity.RechargeRecordListActivity;
import com.beltetia.client.card.activity.RechargeSuccActivity;
import com.solnorix.location.CurrentLocation;
import com.solnorix.region.RegionManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.consignor.activity.AddRelatedConsignorActivity;
import com.beltetia.client.consignor.activity.ConsignorRelationListActivity;
import com.beltetia.client.mileagecalculation.activity.MileageCalculationActivity;
import com.beltetia.client.mileagecalculation.activity.MileageCalculationMapActivity;
import com.beltetia.client.tickets.TicketCountManager;
import com.kernal.plateid.RecogService;
import com.solnorix.plugin.wallet.PluginBridgeActivity;
import com.solnorix.region.model.Region;
import com.zalvonix.plateid.activity.MemoryCameraActivity;
import com.zalvonix.plateid.PlateIdResources;
import com.zalvonix.plateid.utils.CameraFragment;
import com.beltetia.client.testsupport.MenuLaunch;
import com.beltetia.client.testsupport.TestApp;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;
import com.zalvonix.enterprise.business.cardrule.model.CardBalance;
import com.zalvonix.enterprise.business.cardrule.model.CardModel;
import com.zalvonix.enterprise.business.cardrule.model.CardUserInfo;
import com.beltetia.client.card.activity.OpenCardActivity;
import com.beltetia.client.card.fragment.OpenCardFirstStepFragment;
import com.beltetia.client.card.fragment.OpenCardThirdStepStaffFragment;
import com.beltetia.client.widget.PlateNumberDialogFragment;
import com.solnorix.login.ChoosePlateNumberActivity;
import com.solnorix.mockapi.MockApiHostResolver;
import android.widget.Spinner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.activity.main.OtherActivity;
import android.support.design.widget.TabLayout;
import com.beltetia.client.card.activity.CancelCardActivity;
import com.beltetia.client.card.activity.CancelCardSuccessActivity;
import com.beltetia.client.card.activity.CardBaseInfoActivity;
import com.beltetia.client.card.activity.ChoiceCardActivity;
import com.beltetia.client.card.activity.ReportCardLossActivity;
import com.beltetia.client.card.activity.ReportCardLossSuccActivity;
import com.solnorix.utils.PreferenceUtil;
import org.robolectric.shadows.ShadowBluetoothDevice;
import java.util.LinkedHashSet;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ResourceStore;

/** Jobs 26 and 39-44: maps and mileage, cards, consignor relations, calls, tickets centre, devices, background receivers. */
@RunWith(RobolectricTestRunner.class)
public class CardsDevicesJobsTest {

    private static Activity signIn() {
        MenuLaunch.clearStoreButMenus();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.signIn(host);
        return host;
    }

    /** Sounds the app plays (card beeps) have no media under Robolectric: every source plays as a short clip. */
    @Before
    public void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void removeCardAndPlate() {
        System.clearProperty("picc.card.uid");
        System.clearProperty("plateid.result");
        System.clearProperty("wallet.paid");
    }

    /** Taps the region of the given id in a region grid. */
    private static void pickRegion(GridView grid, long id) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Region) adapter.getItem(i)).getId() == id) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("region " + id + " not listed");
    }

    private static String rowText(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Job 26: choosing Beijing and Shanghai in the mileage screen plans the drives and shows their length; a row opens the map. */
    @Test
    public void mileageBetweenTwoCitiesShowsRouteLengthAndOpensMap() {
        MileageCalculationActivity a = Robolectric.buildActivity(MileageCalculationActivity.class).setup().get();
        a.findViewById(R.id.depCity).performClick();
        GridView from = a.findViewById(R.id.condition_gridview);
        pickRegion(from, 11);      // province: opens its cities
        pickRegion(from, 1101);    // city: opens its districts, the city first
        pickRegion(from, 1101);    // the city itself
        a.findViewById(R.id.desCity).performClick();
        GridView to = a.findViewById(R.id.condition_gridview_2);
        pickRegion(to, 31);
        pickRegion(to, 3101);
        pickRegion(to, 3101);

        ListView routes = a.findViewById(R.id.routeTypeListView);
        TestApp.waitUntil(() -> !rowText(routes, 0, R.id.route_length).equals("----")
                && routes.getAdapter().getView(0, null, routes).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        String shown = rowText(routes, 0, R.id.route_length);
        String prefix = a.getString(R.string.mileage_km_remind, "");
        double km = Double.parseDouble(shown.substring(prefix.length()));
        assertTrue(shown, km > 1000 && km < 1150);   // Beijing - Shanghai, about 1070 km as the crow flies

        shadowOf(routes).performItemClick(0);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MileageCalculationMapActivity.class.getName(), map.getComponent().getClassName());

        // 兰州市 -> 城关区, a route shorter than a kilometre, is shown in km too
        a.findViewById(R.id.depCity).performClick();
        pickRegion(from, 62);
        pickRegion(from, 6201);
        pickRegion(from, 6201);
        a.findViewById(R.id.desCity).performClick();
        pickRegion(to, 62);
        pickRegion(to, 6201);
        pickRegion(to, 620102);
        shadowOf(routes).performItemClick(0);   // the new search is still pending: the old route does not open
        assertNull(shadowOf(a).getNextStartedActivity());
        TestApp.waitUntil(() -> !Arrays.asList(shown, "----").contains(rowText(routes, 0, R.id.route_length))
                && routes.getAdapter().getView(0, null, routes).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        String near = rowText(routes, 0, R.id.route_length);
        assertTrue(near, Double.parseDouble(near.substring(prefix.length())) < 1);
    }

    private static JsonObject seed(String family, JsonObject record) {
        return TestApp.server().getApi().getStore().add(family, record);
    }

    /** The balance the in-memory card holds in its balance blocks, read as the card rule reads it. */
    private static int cardBalance() {
        return readCard(new CardBalance()).getBalance();
    }

    /** Reads a card model from the in-memory card's blocks. */
    private static <M extends CardModel> M readCard(M model) {
        PiccManager picc = new PiccManager();
        picc.open();
        picc.request(new byte[2], new byte[14]);
        List<byte[]> blocks = new ArrayList<>();
        for (int block : model.getBlockNumber()) {
            picc.m1_keyAuth(0, block, 6, new byte[6], 4, new byte[10]);
            byte[] data = new byte[20];
            picc.m1_readBlock(block, data);
            blocks.add(data);
        }
        model.serializationFromByte(blocks);
        return model;
    }

    /** Job 39: reading a card for recharge looks it up by number, writes the server's balance to the card, opens recharge. */
    @Test
    public void readCardForRechargeWritesBalanceAndOpensRecharge() throws Exception {
        Activity host = signIn();
        System.setProperty("picc.card.uid", "12345678");
        String cardNo = String.valueOf(ByteUtils.readIntSafe(new byte[]{0x12, 0x34, 0x56, 0x78}, 0));
        JsonObject card = new JsonObject();
        card.addProperty("cardNo", cardNo);
        card.addProperty("balance", 2350);
        card.addProperty("status", 1);
        card.addProperty("cardUserName", "李雷");
        seed("mobile/card", card);

        // the card home (a Tools menu entry), then its recharge entry
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class, MenuLaunch.tap(host, "卡片管理")).setup().get();
        GridView entries = home.findViewById(R.id.card_home_entry_list);
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 1);
        Intent reading = shadowOf(home).getNextStartedActivity();
        ReadCardActivity read = Robolectric.buildActivity(ReadCardActivity.class, reading).setup().get();
        read.findViewById(R.id.read_card_button).performClick();
        TestApp.waitUntil(() -> shadowOf(read).peekNextStartedActivity() != null);

        Intent next = shadowOf(read).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        RemoteCardInfo info = (RemoteCardInfo) next.getSerializableExtra("INTENT_REMOTE_CARD_INFO");
        assertEquals("李雷", info.cardUserName);
        assertEquals(cardNo, next.getStringExtra("INTENT_DEVICE_CARD_NUMBER"));
        assertEquals(2350, cardBalance());

        // a second card the server does not know, read on the same screen, goes on without the first card's record
        System.setProperty("picc.card.uid", "0A0B0C0D");
        read.findViewById(R.id.read_card_button).performClick();
        TestApp.waitUntil(() -> shadowOf(read).peekNextStartedActivity() != null);
        assertTrue(shadowOf(read).getNextStartedActivity().getSerializableExtra("INTENT_REMOTE_CARD_INFO") == null);
        System.setProperty("picc.card.uid", "12345678");

        // recharging 50 yuan makes the order and starts the wallet; it answers unpaid, so recharge goes back to the card home
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        ((EditText) recharge.findViewById(R.id.recharge_money)).setText("50");
        recharge.findViewById(R.id.submit).performClick();
        Intent pay = PluginsJobsTest.started(recharge, PluginBridgeActivity.class.getName());
        PluginBridgeActivity wallet = Robolectric.buildActivity(PluginBridgeActivity.class, pay).setup().get();
        shadowOf(recharge).receiveResult(pay, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
        assertEquals(CardHomeActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
        assertTrue(recharge.isFinishing());

        // the unpaid order (50.50 yuan), opened from the card's recharge records: 去付款 asks the wallet for 50.5 yuan; then it is cancelled on the server
        TestApp.server().getApi().getStore().records("mobile/pay").get(0).addProperty("depositAmount", 5050);
        Activity records = Robolectric.buildActivity(RechargeRecordListActivity.class, next).setup().get();
        ListView rows = records.findViewById(R.id.recharge_record_listview);
        TestApp.waitUntil(() -> rows.getAdapter().getCount() > 2);   // header, the order, footer
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        RechargeDetailActivity unpaid = next(records, RechargeDetailActivity.class);
        unpaid.findViewById(R.id.btn_action1).performClick();
        assertEquals("50.5", PluginsJobsTest.started(unpaid, PluginBridgeActivity.class.getName()).getBundleExtra("param").getString("money"));
        unpaid.findViewById(R.id.btn_action2).performClick();
        JsonObject order = TestApp.server().getApi().getStore().records("mobile/pay").get(0);
        TestApp.waitUntil(() -> order.get("status").getAsInt() == 4);

        // a paid order whose card is not written (status 2): 重新写卡 on its detail checks the card, writes it, reports the write; the records show it recharged
        JsonObject paid = order.deepCopy();
        paid.remove("id");
        paid.addProperty("status", 2);
        seed("mobile/pay", paid).add("orderId", paid.get("id"));
        paid.add("tradeNo", paid.get("id"));
        Activity again = Robolectric.buildActivity(RechargeRecordListActivity.class, next).setup().get();
        ListView listed = again.findViewById(R.id.recharge_record_listview);
        TestApp.waitUntil(() -> listed.getAdapter().getCount() > 3);
        shadowOf(listed).populateItems();
        listed.performItemClick(listed.getChildAt(2), 2, 2);
        RechargeDetailActivity detail = next(again, RechargeDetailActivity.class);
        assertEquals(detail.getString(R.string.recharge_retry_write_card), ((TextView) detail.findViewById(R.id.btn_action1)).getText().toString());
        detail.findViewById(R.id.btn_action1).performClick();
        TestApp.waitUntil(() -> paid.get("status").getAsInt() == 3);
        assertEquals(2350 + paid.get("depositAmount").getAsInt(), cardBalance());
        assertEquals(detail.getString(R.string.card_number) + cardNo, printed(detail, R.id.btn_action1, R.string.card_number));
        Activity after = Robolectric.buildActivity(RechargeRecordListActivity.class, next).setup().get();
        ListView shown = after.findViewById(R.id.recharge_record_listview);
        String done = after.getString(R.string.recharge_succ);
        TestApp.waitUntil(() -> shown.getAdapter().getCount() > 3 && done.equals(rowText(shown, 1, R.id.recharge_record_list_item_status_text)));

        // reading the same card again keeps the recharge: the server's balance is the written one
        ReadCardActivity reread = Robolectric.buildActivity(ReadCardActivity.class, reading).setup().get();
        reread.findViewById(R.id.read_card_button).performClick();
        TestApp.waitUntil(() -> shadowOf(reread).peekNextStartedActivity() != null);
        assertEquals(2350 + paid.get("depositAmount").getAsInt(), cardBalance());

        // a paid recharge with a province (浙江省) chosen: the success screen and its receipt name the province and the card's number
        CurrentLocation.updateCityRegion(RegionManager.getRegion(33));
        RechargeActivity province = Robolectric.buildActivity(RechargeActivity.class, shadowOf(reread).getNextStartedActivity()).setup().get();
        ((EditText) province.findViewById(R.id.recharge_money)).setText("20");
        province.findViewById(R.id.submit).performClick();
        Intent pay2 = PluginsJobsTest.started(province, PluginBridgeActivity.class.getName());
        List<JsonObject> orders = TestApp.server().getApi().getStore().records("mobile/pay");
        orders.get(orders.size() - 1).addProperty("status", 2);   // the server's record of the payment
        System.setProperty("wallet.paid", "true");
        PluginBridgeActivity paying = Robolectric.buildActivity(PluginBridgeActivity.class, pay2).setup().get();
        shadowOf(province).receiveResult(pay2, shadowOf(paying).getResultCode(), shadowOf(paying).getResultIntent());
        RechargeSuccActivity succ = next(province, RechargeSuccActivity.class);
        assertEquals("浙江省", ((TextView) succ.findViewById(R.id.recharge_address)).getText().toString());
        assertEquals(succ.getString(R.string.card_number) + cardNo, printed(succ, R.id.print, R.string.card_number));
    }

    /** Taps a print button on a supported terminal and returns the printed line that starts with the label. */
    private static String printed(Activity screen, int button, int label) {
        ShadowBuild.setModel("i9000S");
        ShadowLog.clear();
        screen.findViewById(button).performClick();
        TestApp.waitUntil(() -> ShadowLog.getLogsForTag("PrinterManager").stream().anyMatch(l -> l.msg.startsWith("-----")));
        String start = screen.getString(label);
        return ShadowLog.getLogsForTag("PrinterManager").stream().map(l -> l.msg).filter(m -> m.startsWith(start)).findFirst().orElse(null);
    }

    /** Job 39: the card search by text lists only the cards whose holder, number or ID matches. */
    @Test
    public void cardSearchByTextListsOnlyMatchingCards() {
        signIn();
        for (String name : new String[]{"李雷", "韩梅梅"}) {
            JsonObject card = new JsonObject();
            card.addProperty("cardNo", "9" + name.length());
            card.addProperty("cardUserName", name);
            seed("mobile/card", card);
        }
        Intent start = new Intent().putExtra("NEXT_ACTIVITY", RechargeActivity.class);
        Activity search = Robolectric.buildActivity(SearchCardActivity.class, start).setup().get();
        EditText text = (EditText) ((ViewGroup) search.findViewById(R.id.search_card_searchview)).getChildAt(0);
        text.setText("梅梅");
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        List<?> found = (List<?>) shadowOf(search).getNextStartedActivity().getSerializableExtra("INTENT_REMOTE_CARD_INFO_LIST");
        assertEquals(1, found.size());
        assertEquals("韩梅梅", ((RemoteCardInfo) found.get(0)).cardUserName);
    }

    /** Job 41: the local call chooser lists the customer's numbers and dials the one tapped. */
    @Test
    public void chooseCalledLocalDialsTappedNumber() {
        MobileCollection numbers = new MobileCollection();
        numbers.setMobile("13800000001");
        numbers.phone = "0571-8888888";
        Intent start = new Intent().putExtra("extra_key_call_request", numbers);
        ChooseCalledLocalActivity a = Robolectric.buildActivity(ChooseCalledLocalActivity.class, start).setup().get();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        a.findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-8888888", dial.getDataString());
    }

    /** Job 41: a customer with no number on record: the call button dials nothing and the chooser stays up. */
    @Test
    public void chooseCalledLocalWithoutNumbersDialsNothing() {
        Intent start = new Intent().putExtra("extra_key_call_request", new MobileCollection());
        ChooseCalledLocalActivity a = Robolectric.buildActivity(ChooseCalledLocalActivity.class, start).setup().get();
        a.findViewById(R.id.callButton).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    /** Job 44: the transfer receiver sends the action it got on as a new broadcast. */
    @Test
    public void transferReceiverResendsAction() {
        Application app = RuntimeEnvironment.getApplication();
        new TransferReceiver().onReceive(app, new Intent("com.example.SOME_ACTION").putExtra("k", "v"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.example.SOME_ACTION", last.getAction());
        assertTrue(last.getExtras() == null || !last.getExtras().containsKey("k"));
    }

    /** Job 40: the relation list shows the consignor on top and the accounts related to it below. */
    @Test
    public void consignorRelationListShowsConsignorAndRelatedAccounts() {
        Activity host = signIn();
        String family = ResourceStore.familyOf("/mobile/consignor//relation-account");
        JsonObject self = new JsonObject();
        self.addProperty("userId", 501);
        self.addProperty("domainId", 1);
        self.addProperty("realname", "张三");
        self.addProperty("mobile", "13900000501");
        seed(family, self);
        JsonObject related = new JsonObject();
        related.addProperty("userId", 502);
        related.addProperty("domainId", 2);
        related.addProperty("realname", "李四");
        related.addProperty("mobile", "13900000502");
        related.addProperty("empName", "王五");
        related.addProperty("workNo", "E07");
        related.addProperty("targetUid", "1_501");   // bound to consignor 501 of domain 1
        seed(family, related);

        // the menu's route carries the consignor's ids (userId=501, domainId=1, taskId, recordId)
        ConsignorRelationListActivity a = Robolectric.buildActivity(ConsignorRelationListActivity.class, MenuLaunch.tap(host, "关联货主")).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        TestApp.waitUntil(() -> "张三".equals(name.getText().toString()));
        ListView list = a.findViewById(R.id.swipemenu_listview);
        assertEquals("李四", rowText(list, 0, R.id.tv_name));
        assertEquals(a.getString(R.string.manager_format, "王五", "E07"), rowText(list, 0, R.id.tv_manager));
    }

    /** Job 40: an account found by phone and bound to the consignor shows in the consignor's relation list. */
    @Test
    public void boundAccountJoinsTheRelationList() {
        signIn();
        JsonObject found = new JsonObject();
        found.addProperty("userId", 503);
        found.addProperty("domainId", 2);
        found.addProperty("realname", "王五");
        found.addProperty("mobile", "13900000503");
        seed(ResourceStore.familyOf("/mobile/consignor/search/accounts"), found);
        Intent start = new Intent().putExtra("userId", "501").putExtra("domainId", "1")
                .putExtra("taskId", "t1").putExtra("recordId", "r1");
        AddRelatedConsignorActivity add = Robolectric.buildActivity(AddRelatedConsignorActivity.class, start).setup().get();
        add.onSearch("13900000503");
        ListView results = add.findViewById(R.id.swipemenu_listview);
        TestApp.waitUntil(() -> results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount());
        results.getAdapter().getView(results.getHeaderViewsCount(), null, results).findViewById(R.id.tv_relieve).performClick();
        TestApp.waitUntil(add::isFinishing);

        ConsignorRelationListActivity relations = Robolectric.buildActivity(ConsignorRelationListActivity.class, start).setup().get();
        ListView list = relations.findViewById(R.id.swipemenu_listview);
        TestApp.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("王五", rowText(list, 0, R.id.tv_name));
    }

    /** Job 42: the home's tickets tab (a server menu) shows the count per category; a category with tickets opens its list page. */
    @Test
    public void ticketsCentreShowsCountsAndOpensCategory() throws Exception {
        signIn();
        JsonObject ticket = null;
        for (String category : new String[]{"new", "new", "timeOut"}) {
            ticket = new JsonObject();
            ticket.addProperty("category", category);
            ticket.addProperty("title", category + " ticket");
            seed("mobile/ticket", ticket);
        }
        TicketCountManager.getInstance().markStale();   // as a ticket notice does: counts changed on the server
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();   // the home's third tab (工单)
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        TestApp.waitUntil(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        TestApp.waitUntil(() -> host.findViewById(R.id.lv_ticket_type) != null);

        ListView list = host.findViewById(R.id.lv_ticket_type);
        String two = String.format(host.getString(R.string.tickets_count), 2);
        TestApp.waitUntil(() -> two.equals(rowText(list, 1, R.id.tv_tickets_num)));
        assertEquals(String.format(host.getString(R.string.tickets_count), 1), rowText(list, 0, R.id.tv_tickets_num));
        // the timeOut ticket gone, a refresh (as pulling the list down does) shows its category at zero, not its old count
        TestApp.server().getApi().getStore().remove(ticket);
        TicketCountManager.getInstance().loadCounts(true);
        String zero = String.format(host.getString(R.string.tickets_count), 0);
        TestApp.waitUntil(() -> zero.equals(rowText(list, 0, R.id.tv_tickets_num)));

        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(host).getNextStartedActivity();
        // the category's page, from the API server, lists its tickets
        String page;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(web.getStringExtra("url")).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(page, 2, page.split("new ticket", -1).length - 1);
        assertTrue(page, !page.contains("timeOut ticket"));

        // a pull-down at a fresh start (no counts kept yet) whose fetch fails still stops the spinner
        java.lang.reflect.Field counts = TicketCountManager.class.getDeclaredField("counts");
        counts.setAccessible(true);
        counts.set(TicketCountManager.getInstance(), null);
        MockApiHostResolver.getInstance().setMockHost("/mobile/ticket/category-count", "http://localhost:1");   // unreachable
        android.support.v4.widget.SwipeRefreshLayout refresh = host.findViewById(R.id.swipe_refresh_layout);
        refresh.setRefreshing(true);
        TicketCountManager.getInstance().loadCounts(true);   // as pulling the list down does
        TestApp.waitUntil(() -> !refresh.isRefreshing());
        MockApiHostResolver.getInstance().removeMockHost("/mobile/ticket/category-count");
    }

    /** Job 43: the plate scanner hands back the plate the recognition engine reads in a camera frame. */
    @Test
    public void plateScannerReturnsRecognizedPlate() throws Exception {
        Activity host = signIn();
        System.setProperty("plateid.result", "ZJA12345");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                Robolectric.setupService(RecogService.class).onBind(new Intent()));
        ActivityController<MemoryCameraActivity> c = Robolectric.buildActivity(MemoryCameraActivity.class, MenuLaunch.tap(host, "扫描车牌")).setup();
        MemoryCameraActivity a = c.get();
        CameraFragment camera = (CameraFragment) a.getSupportFragmentManager().getFragments().get(0);
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.getView()).getChildAt(0);
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        View zoom = camera.getView().findViewById(PlateIdResources.Id.verticalSeekBar);   // a touch on the zoom slider, cancelled
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        java.lang.reflect.Field f = CameraFragment.class.getDeclaredField("camera");   // the device camera the fragment opened
        f.setAccessible(true);
        shadowOf((Camera) f.get(camera)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("ZJA12345", result.getStringExtra("data"));
        assertEquals("ZJA12345", new JSONObject(result.getStringExtra("jsonData")).getString("plateNumber"));
    }


    /** Opens a card as the user 13800000001 (张三) of the given type, up to the third step with its park listed. */
    private static OpenCardActivity openCardThirdStep(int userType) {
        signIn();
        System.setProperty("picc.card.uid", "12345678");
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_LOCATION", 0).edit()
                .putBoolean("hasCache", true).putFloat("latitude", 30.27f).putFloat("longitude", 120.15f).commit();
        JsonObject park = new JsonObject();
        park.addProperty("id", 31);
        park.addProperty("name", "东园区");
        park.addProperty("address", "园区路1号");
        park.addProperty("provinceId", 33);
        park.addProperty("cityId", 3301);
        park.addProperty("countyId", 330102);
        seed(ResourceStore.familyOf("/mobile/park/parkList"), park);
        JsonObject blank = new JsonObject();   // the card is known to the server but held by no one
        blank.addProperty("cardNo", String.valueOf(ByteUtils.readIntSafe(new byte[]{0x12, 0x34, 0x56, 0x78}, 0)));
        blank.addProperty("status", 0);
        seed("mobile/card", blank);

        OpenCardActivity a = Robolectric.buildActivity(OpenCardActivity.class).setup().get();
        View first = a.getSupportFragmentManager().findFragmentById(R.id.content).getView();   // step one: the number's SMS code
        ((EditText) first.findViewById(R.id.phone_number)).setText("13800000001");
        String earlier = TestApp.server().getApi().lastCode("13800000001");   // an earlier test's code
        first.findViewById(R.id.verification_code_button).performClick();
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13800000001") != null
                && !TestApp.server().getApi().lastCode("13800000001").equals(earlier));
        ((EditText) first.findViewById(R.id.verification_code_edit)).setText(TestApp.server().getApi().lastCode("13800000001"));
        a.findViewById(R.id.card_open_next_button).performClick();
        TestApp.waitUntil(() -> !(a.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OpenCardFirstStepFragment));
        OpenCardActivity.OpenCardState state = a.getState();   // as step two leaves it
        assertEquals("13800000001", state.name);
        state.phone = "张三";
        state.idNumber = "11010519491231002X";
        state.userType = userType;
        a.goNextStep();
        TestApp.waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName().startsWith("OpenCardThirdStep"));
        Spinner parks = a.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.park_spinner);
        if (parks != null) {   // a driver's step lists no park
            TestApp.waitUntil(() -> parks.getCount() == 1 && state.amount == 31);
        }
        return a;
    }

    /** Job 39: opening a staff card: the third step's park and address go to the server, the card gets the user info, the write is reported. */
    @Test
    public void openStaffCardCreatesOnServerAndWritesCard() {
        OpenCardActivity a = openCardThirdStep(6);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OpenCardThirdStepStaffFragment);
        a.findViewById(R.id.card_open_next_button).performClick();
        TestApp.waitUntil(() -> TestApp.server().getApi().calls.contains("/mobile/card/writeSuccess"));
        List<String> calls = TestApp.server().getApi().calls;
        assertTrue(calls.toString(), calls.indexOf("/mobile/card/findByCardNo") < calls.indexOf("/mobile/card/create/admin"));
        JsonObject created = TestApp.server().getApi().getStore().records("mobile/card").stream()
                .filter(c -> c.has("idCard")).findFirst().get();
        assertEquals("11010519491231002X", created.get("idCard").getAsString());
        assertEquals("园区路1号", created.get("openAddress").getAsString());
        CardUserInfo card = readCard(new CardUserInfo());
        assertEquals(Integer.parseInt(a.getState().cardId), card.getCardNumber());
        assertEquals(6, card.getUserType());
        assertEquals(66, card.getCardType());
        assertEquals(31, card.getParkId());
    }

    /** Job 39: a consignor card is created with the typed name and the verified mobile, each under its own key. */
    @Test
    public void openConsignorCardSendsNameAndMobile() {
        OpenCardActivity a = openCardThirdStep(3);
        ((EditText) a.findViewById(R.id.company_name_edit)).setText("东园物流");
        a.findViewById(R.id.card_open_next_button).performClick();
        TestApp.waitUntil(() -> TestApp.server().getApi().getStore().records("mobile/card").stream().anyMatch(c -> c.has("company")));
        JsonObject created = TestApp.server().getApi().getStore().records("mobile/card").stream()
                .filter(c -> c.has("company")).findFirst().get();
        assertEquals("张三", created.get("name").getAsString());
        assertEquals("13800000001", created.get("mobile").getAsString());
    }

    /** Job 39: a driver's plate picked in the plate chooser after it was re-created (a rotation) comes back to the third step. */
    @Test
    public void driverPlatePickedAfterRotationReachesThirdStep() {
        OpenCardActivity a = openCardThirdStep(2);
        a.findViewById(R.id.plate_number_layout).performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        ActivityController<ChoosePlateNumberActivity> c = Robolectric.buildActivity(ChoosePlateNumberActivity.class, choose).setup();
        c.recreate();
        ChoosePlateNumberActivity chooser = c.get();
        assertTrue(!chooser.isFinishing());   // the re-created chooser is still open
        PlateNumberDialogFragment dialog = (PlateNumberDialogFragment) chooser.getSupportFragmentManager()
                .findFragmentByTag(ChoosePlateNumberActivity.class.getName());
        MenuLaunch.typePlate(dialog.getView());
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(a).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("浙A12345", ((TextView) a.findViewById(R.id.plate_number_textview)).getText().toString());
    }

    /** Starts the activity of the intent another screen started, set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        TestApp.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Job 39: a loss report for a card found by ID number is sent, and cancelling the read card writes it off on the server; both show their result. */
    @Test
    public void cancelCardAndReportLossSendRequestsAndShowResult() {
        signIn();
        JsonObject lost = new JsonObject();
        lost.addProperty("id", "78");
        lost.addProperty("cardNo", "900001");
        lost.addProperty("status", 1);
        lost.addProperty("cardUserIdCard", "11010519491231002X");
        seed("mobile/card", lost);
        ReportCardLossActivity verify = Robolectric.buildActivity(ReportCardLossActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.uv_edt_id_number)).setText("11010519491231002X");
        verify.findViewById(R.id.query).performClick();
        ChoiceCardActivity choice = next(verify, ChoiceCardActivity.class);
        shadowOf((ListView) choice.findViewById(R.id.choice_card_listview)).performItemClick(0);
        CardBaseInfoActivity info = next(choice, CardBaseInfoActivity.class);
        info.findViewById(R.id.report_loss).performClick();
        ReportCardLossSuccActivity reported = next(info, ReportCardLossSuccActivity.class);
        assertEquals(reported.getString(R.string.report_loss_succ), ((TextView) reported.findViewById(R.id.title)).getText().toString());
        assertEquals(5, lost.get("status").getAsInt());   // the server keeps the card as reported lost

        System.setProperty("picc.card.uid", "12345678");
        RemoteCardInfo card = new RemoteCardInfo();
        card.id = "77";
        card.cardNo = String.valueOf(ByteUtils.readIntSafe(new byte[]{0x12, 0x34, 0x56, 0x78}, 0));
        card.status = 1;
        card.balance = 1500;
        JsonObject held = new JsonObject();
        held.addProperty("id", "77");
        held.addProperty("cardNo", card.cardNo);
        held.addProperty("status", 1);
        seed("mobile/card", held);
        Intent start = new Intent().putExtra("INTENT_REMOTE_CARD_INFO", card).putExtra("INTENT_DEVICE_CARD_NUMBER", card.cardNo);
        CancelCardActivity cancel = Robolectric.buildActivity(CancelCardActivity.class, start).setup().get();
        cancel.findViewById(R.id.cancel_card_submit).performClick();
        CancelCardSuccessActivity cancelled = next(cancel, CancelCardSuccessActivity.class);
        assertEquals(cancelled.getString(R.string.cancel_card_success), ((TextView) cancelled.findViewById(R.id.title)).getText().toString());
        assertEquals(4, held.get("status").getAsInt());   // written off
    }

    /** Job 43: the access-control entry of "other" lists the paired Bluetooth devices; the one picked is kept as the device to connect. */
    @Test
    public void bluetoothDeviceListReturnsPickedAddress() {
        Activity host = signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        paired.add(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        paired.add(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);

        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, MenuLaunch.tap(host, "其他")).setup().get();
        other.findViewById(R.id.ll_access_control).performClick();
        Intent open = shadowOf(other).getNextStartedActivity();
        app.akexorcist.bluetotohspp.library.DeviceList list =
                Robolectric.buildActivity(app.akexorcist.bluetotohspp.library.DeviceList.class, open).setup().get();
        ListView devices = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, devices.getAdapter().getCount());
        shadowOf(devices).performItemClick(1);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(other).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("66:77:88:99:AA:BB", PreferenceUtil.getString("TARGET_BLUE_TOUCH_MAC_ADDRESS", ""));
        // The connection to the picked device runs on its own thread; its outcome is shown before the test ends.
        String connected = app.getString(R.string.blue_touch_connected);
        String failed = app.getString(R.string.blue_touch_connect_failed);
        TestApp.waitUntil(() -> ShadowToast.showedToast(connected) || ShadowToast.showedToast(failed));
    }
}
