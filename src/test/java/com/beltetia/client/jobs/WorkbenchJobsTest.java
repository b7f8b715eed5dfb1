/*
 * Drives workbench screens against the stub API server held by TestApp. Each test seeds JSON
 * records into the server's ResourceStore and opens a screen, either with MenuLaunch.tap or with a
 * hand-built intent. It then waits with TestApp.waitUntil for the asynchronous loads and reads
 * back view text through texts, rows and findList, or the records the server holds after a submit.
 * signIn runs before every test, so each screen sees a signed-in session and host is available to
 * capture started intents. Several tests keep a reference to a seeded object and assert on it
 * afterwards, because the server updates the stored object in place.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.IdCardNoAppealActivity;
import com.beltetia.client.activity.WageSheetDetailActivity;
import com.beltetia.client.activity.DateRangePickerActivity;
import com.beltetia.client.activity.workbench.CollectConsignorTelActivity;
import com.beltetia.client.activity.workbench.IWantReportActivity;
import com.beltetia.client.activity.workbench.MyWorkOrderActivity;
import com.beltetia.client.activity.workbench.NewCloseWorkSheetReasonActivity;
import com.beltetia.client.activity.workbench.ReportDetailActivity;
import com.beltetia.client.activity.workbench.ReportedActivity;
import com.beltetia.client.activity.workbench.ReportedSuccActivity;
import com.beltetia.client.activity.workbench.ServerHistoryActivity;
import com.beltetia.client.activity.workbench.WorkConsignorActivity;
import com.beltetia.client.activity.workbench.TaskHistoryActivity;
import com.beltetia.client.activity.workbench.WorkOrderDetailActivity;
import com.beltetia.client.activity.workbench.WorkOrderTransferRecordActivity;
import com.beltetia.client.activity.workbench.WorkTaskTodoDetailActivity;
import com.beltetia.client.activity.workbench.worktask.activity.WorkTaskListActivity;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.messagesystem.MessageBadge;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.mockapi.MockApiHostResolver;
import com.solnorix.refreshview.PullToRefreshListView;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ResourceStore;

/** Jobs 4 and 33-38: messages, work orders, visits/history, daily reports, consignor collection, work tasks, pickers. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobsTest {

    /**
     * Fresh plain activity for each test: the context that screens are started from and whose
     * shadow captures their intents.
     */
    private Activity host;

    @Before
    public void signIn() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.signIn(host);
    }

    /** Text of every TextView under a view. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static List<JsonObject> records(String family) {
        // Live list of the records the stub server holds under a family key, including those
        // written by the app's requests.
        return TestApp.server().getApi().getStore().records(family);
    }

    private static void message(String title, long sendTime, boolean top) {
        JsonObject m = new JsonObject();
        m.addProperty("title", title);
        m.addProperty("content", "详情");
        m.addProperty("sendTime", sendTime);
        m.addProperty("top", top);
        // Stored under the family derived from the message list path, so the list request returns
        // it alongside the seed's messages.
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/mobile/message/list/get"), m);
    }

    // Job 4: the message list loads the server's system messages (pinned once, then newest first) and clears the badge.
    @Test
    public void messageListShowsSystemMessagesAndClearsBadge() throws Exception {
        message("置顶通知", 1765800000000L, true);
        message("交班通知", 1765900000000L, false);   // newer than the seed's "欢迎使用"
        // Three unread messages under the system-message badge tag; initBadges below must rebuild
        // the badges without resetting this stored count.
        MessageBadge.setBadgeCount("badge_tag_system_message", 3);
        assertEquals(3, MessageBadge.getUnreadCount());
        MessageBadge.initBadges();   // as the next start builds the badges: the stored count stays
        assertEquals(3, MessageBadge.getUnreadCount());
        MessageListActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, started).setup().get();
        // Opening the message list clears the unread count, which then reaches zero.
        TestApp.waitUntil(() -> MessageBadge.getUnreadCount() == 0);
        ListView lv = findList(list.getWindow().getDecorView());
        TestApp.waitUntil(() -> rows(lv).contains("欢迎使用"));
        String shown = rows(lv);
        // The first and last index being equal proves the pinned message is shown exactly once,
        // even though it is both pinned and in the list.
        assertEquals(shown.indexOf("置顶通知"), shown.lastIndexOf("置顶通知"));
        // Pinned first, then newest first: 1765900000000 is later than the seed's welcome message.
        assertTrue(shown, shown.indexOf("置顶通知") < shown.indexOf("交班通知")
                && shown.indexOf("交班通知") < shown.indexOf("欢迎使用"));
        // a message without buttons hides its button row
        assertFalse(lv.findViewById(R.id.btn1).isShown());

        // a pull to refresh whose list request fails keeps the messages shown: a mock host passes the pinned
        // request on to the API server and answers the list request after it with HTTP 500
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort().
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", ex -> {
            byte[] answer = new byte[0];
            int code = 500;
            // Only the first request (the pinned one) is forwarded to the stub server, with the
            // same path, content type and body, and its code and body are relayed. Every later
            // request gets 500 with no body.
            if (asked.getAndIncrement() == 0) {
                HttpURLConnection api = (HttpURLConnection) new URL("http://127.0.0.1:"
                        + TestApp.server().getListeningPort() + ex.getRequestURI()).openConnection();
                api.setDoOutput(true);
                api.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                api.getOutputStream().write(ex.getRequestBody().readAllBytes());
                code = api.getResponseCode();
                answer = api.getInputStream().readAllBytes();
            }
            // A length of -1 tells HttpServer that no body follows; otherwise the exact byte count
            // is sent.
            ex.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        failing.start();
        // Only the message list path is redirected to the failing host; other requests still reach
        // the stub server.
        MockApiHostResolver.getInstance().setMockHost("/mobile/message/list/get", "http://localhost:" + failing.getAddress().getPort());
        PullToRefreshListView pull = (PullToRefreshListView) lv;
        pull.refresh();
        // Waits for both requests (the forwarded pinned one and the failing list one) and for the
        // refresh to end before comparing.
        TestApp.waitUntil(() -> asked.get() >= 2 && !pull.isRefreshing());
        failing.stop(0);
        // The full row text must be identical to the text before the failed refresh.
        assertEquals(shown, rows(lv));
    }

    /** Text of every row the list's adapter holds, in order. */
    private static String rows(ListView lv) {
        // getView with a null convertView builds a fresh view for each adapter position, headers
        // and footers included, so this reads the adapter's data regardless of what is on screen.
        // With no adapter it returns an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            sb.append(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }

    /**
     * Returns the first ListView in depth-first order, v itself included, or null when there is
     * none; the callers cast or use this first match.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    // Job 33: my work orders lists the owned orders; a tap opens the order's detail.
    @Test
    public void myWorkOrdersListsOrdersAndOpensDetail() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("id", 5501);
        order.addProperty("ticketNo", "WO-5501");
        order.addProperty("status", 10);
        order.addProperty("statusDes", "待处理");
        TestApp.server().getApi().getStore().add("ticket/mobile/order", order);
        // Creates a second order through the API handler, as the new-order form would. The
        // returned value is its order number, so the list must show exactly these two orders.
        String made = TestApp.server().getApi().handle("/ticket/mobile/order/work-order-insert",   // as the new order form sends it
                java.util.Map.of("userTypeName", "货主", "description", "咨询"), null, null).getAsString();

        MyWorkOrderActivity screen = Robolectric.buildActivity(MyWorkOrderActivity.class, MenuLaunch.tap(host, "新车需求")).setup().get();
        ListView lv = findList(screen.findViewById(R.id.listView));
        TestApp.waitUntil(() -> texts(lv).contains(screen.getString(R.string.order_no_, "WO-5501")));
        assertTrue(texts(lv), texts(lv).contains(screen.getString(R.string.order_no_, made) + "|待处理|"));
        // the seed's close reasons are no orders
        assertEquals(texts(lv), 2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // Adapter positions count header views, so the first order row sits at the header count.
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(null, row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is passed the order's id as a string, not its order number.
        assertEquals("5501", next.getStringExtra("ticketId"));
    }

    // Job 33: back on my work orders after a load-more (e.g. from an order's detail), the rows loaded so far stay.
    @Test
    public void myWorkOrdersKeepLoadedRowsOnReturn() {
        ResourceStore store = TestApp.server().getApi().getStore();
        List<JsonObject> added = new java.util.ArrayList<>();
        // 45 orders against pages of 20: the first load shows 20, one load-more shows 40, and 5
        // stay unloaded.
        for (int i = 0; i < 45; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("ticketNo", "WO-P" + i);
            added.add(store.add("ticket/mobile/order", order));
        }
        // The finally block removes the 45 seeded orders from the store even when an assertion
        // fails.
        try {
            org.robolectric.android.controller.ActivityController<MyWorkOrderActivity> screen =
                    Robolectric.buildActivity(MyWorkOrderActivity.class, MenuLaunch.tap(host, "新车需求")).setup();
            ListView lv = findList(screen.get().findViewById(R.id.listView));
            java.util.function.IntSupplier shown = () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
            TestApp.waitUntil(() -> shown.getAsInt() == 20);
            // The last adapter position is the "more" footer; clicking the view built for it asks
            // for the next page.
            lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();   // the "more" footer
            TestApp.waitUntil(() -> shown.getAsInt() == 40);
            boolean[] reloaded = {false};
            // Registered only after the second page has arrived, so a notification can only come
            // from the reload on return.
            lv.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    reloaded[0] = true;
                }
            });
            // Pause then resume stands in for coming back from another screen. The reload it
            // triggers must still show 40 rows, not just the first page of 20.
            screen.pause().resume();
            TestApp.waitUntil(() -> reloaded[0]);
            assertEquals(40, shown.getAsInt());
        } finally {
            added.forEach(store::remove);
        }
    }

    // Job 34: service history lists the payer's transactions from the server.
    @Test
    public void serverHistoryListsPayersTransactions() {
        JsonObject log = new JsonObject();
        // payerId 501 matches the userId the menu's route passes, so the server returns this
        // transaction.
        log.addProperty("payerId", 501);
        log.addProperty("productName", "停车卡");
        log.addProperty("statusName", "已支付");
        log.addProperty("payeeName", "张");
        TestApp.server().getApi().getStore().add("mobile/ams/transaction/transaction", log);

        // the menu's route carries the payer's ids (userId=501, domainId=1)
        ServerHistoryActivity screen = Robolectric.buildActivity(ServerHistoryActivity.class, MenuLaunch.tap(host, "服务记录")).setup().get();
        View list = screen.findViewById(R.id.listView);
        TestApp.waitUntil(() -> texts(list).contains(screen.getString(R.string.name1, "停车卡")));
        // The no-data view is hidden once at least one transaction row is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
    }

    // Job 34: the history menu's first tab lists the visits the server holds.
    @Test
    public void taskHistoryMenuListsPastVisits() {
        JsonObject visit = new JsonObject();
        visit.addProperty("taskNo", "V-77");
        visit.addProperty("statusDes", "完成");
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/mobile/employee-consignor-visit/list"), visit);
        TaskHistoryActivity screen = Robolectric.buildActivity(TaskHistoryActivity.class, MenuLaunch.tap(host, "历史任务")).setup().get();
        View pager = screen.findViewById(R.id.viewpager);
        // The first tab's list is inside the pager, so its text is searched under the pager view.
        TestApp.waitUntil(() -> texts(pager).contains(screen.getString(R.string.order_no_, "V-77")));
    }

    // Job 38: the wage sheet menu opens last month's sheet for the signed-in session; the page lists that month's record.
    @Test
    public void wageSheetMenuLoadsLastMonthsSheet() throws Exception {
        WageSheetDetailActivity screen = Robolectric.buildActivity(WageSheetDetailActivity.class, MenuLaunch.tap(host, "工资条")).setup().get();
        Calendar month = Calendar.getInstance();
        // Calendar.add rolls the year back when needed. For example, January 2025 becomes December
        // 2024, and month + 1 below turns the 0-based 11 into "2024-12".
        month.add(Calendar.MONTH, -1);
        Session session = SessionManager.getInstance().getSession();
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        String asked = String.format("%d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        // The URL must end with the session id, the token and the month, in exactly that order.
        assertTrue(url, url.endsWith(String.format("sid=%s&st=%s&paySalaryDate=%s", session.getId(), session.getToken(), asked)));
        JsonObject wage = new JsonObject();
        // The userId is taken from the server's account for this session, so the record belongs to
        // the signed-in user.
        wage.add("userId", TestApp.server().getApi().session(session.getId()).account.get("id"));
        wage.addProperty("paySalaryDate", asked);
        wage.addProperty("item", "加班费");
        wage.addProperty("amount", "321.50");
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/h5/wage-sheet/detail"), wage);
        // Fetches the URL straight from the stub server to check the rendered list item.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<li>加班费 321.50</li>"));
        // Prefixing the token with "x" must give 403, so the page is tied to the session's token.
        HttpURLConnection wrong = (HttpURLConnection) new URL(url.replace("&st=", "&st=x")).openConnection();
        assertEquals(403, wrong.getResponseCode());
    }

    // Job 38: the ID-card appeal menu shows the user its route names.
    @Test
    public void idCardAppealMenuShowsTheUser() {
        IdCardNoAppealActivity screen = Robolectric.buildActivity(IdCardNoAppealActivity.class, MenuLaunch.tap(host, "身份证申诉")).setup().get();
        // Name, phone and ID number come from the menu's route, joined with '|' so one assertion
        // checks all three.
        assertEquals("张三|13900000501|11010519491231002X", ((TextView) screen.findViewById(R.id.tv_name)).getText() + "|"
                + ((TextView) screen.findViewById(R.id.tv_phone)).getText() + "|" + ((TextView) screen.findViewById(R.id.tv_id_no)).getText());
    }

    // Job 35: a refused report, opened from the reported list, is submitted again from its detail and opens the success screen.
    @Test
    public void reportResubmittedFromDetailReachesServer() {
        JsonObject refused = new JsonObject();   // staff01's report, refused: its detail offers to submit it again
        refused.addProperty("reportedUserId", 10001);
        refused.addProperty("reportedTime", 1765843200000L);
        refused.addProperty("reportedContent", "现场走访");
        refused.addProperty("reportedContentId", "11");
        refused.addProperty("costTime", "1");
        refused.addProperty("status", 3);
        TestApp.server().getApi().getStore().add("oa/mobile/reported/reported-record", refused);
        ReportedActivity list = Robolectric.buildActivity(ReportedActivity.class, MenuLaunch.tap(host, "已上报")).setup().get();
        ListView rows = list.findViewById(R.id.swipemenu_listview);
        // The list becomes visible once its load has finished.
        TestApp.waitUntil(() -> rows.getVisibility() == View.VISIBLE);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity detail = Robolectric.buildActivity(ReportDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The operator button on a refused report's detail opens the report form again, prefilled
        // for resubmission.
        detail.findViewById(R.id.report_detail_operator).performClick();
        IWantReportActivity screen = Robolectric.buildActivity(IWantReportActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.report_instruction)).setText("visited two consignors");
        screen.findViewById(R.id.report_submit).performClick();
        // A successful submit finishes the form and starts the success screen.
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(ReportedSuccActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The resubmitted report is the newest record in the family.
        JsonObject sent = last(records("oa/mobile/reported/reported-record"));
        assertEquals("走访货主", sent.get("reportedContent").getAsString());   // the server's name of content 11
        assertEquals("1", sent.get("costTime").getAsString());
        assertEquals(2, sent.get("status").getAsInt());   // pending audit: the detail offers its revoke
        ReportedActivity mine = Robolectric.buildActivity(ReportedActivity.class, MenuLaunch.tap(host, "已上报")).setup().get();   // the user's reports list it
        ListView again = mine.findViewById(R.id.swipemenu_listview);
        // Exactly two data rows are expected once headers and footers are subtracted.
        TestApp.waitUntil(() -> again.getAdapter().getCount() == again.getHeaderViewsCount() + again.getFooterViewsCount() + 2);
    }

    private static JsonObject last(List<JsonObject> list) {
        // Fails with an assertion error on an empty list instead of an index error below.
        assertTrue(!list.isEmpty());
        return list.get(list.size() - 1);
    }

    // Job 36: collecting a consignor's phone numbers: code sent, numbers saved, task item finished.
    @Test
    public void consignorPhonesSavedWithVerifyCode() throws Exception {
        JsonObject known = new JsonObject();
        // The code goes to the consignor's default number 13800138000, not to the extra number
        // typed below.
        CollectConsignorTelActivity screen = consignorPhonesScreen(known, 9901, "13800138000",
                new Intent().putExtra("serviceQuotaId", 31L).putExtra("taskId", "T-31"));
        ((EditText) screen.findViewById(R.id.et_consignor_phone1)).setText("13900139000");
        screen.findViewById(R.id.btn_get_vcode).performClick();
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13800138000") != null);
        String code = TestApp.server().getApi().lastCode("13800138000");
        EditText codeField = screen.findViewById(R.id.et_default_phone_verify_code);
        View save = MenuLaunch.findText(screen.findViewById(R.id.title_bar), screen.getString(R.string.save));
        // Picks a code that always differs from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        codeField.setText(code.equals("111111") ? "222222" : "111111");
        save.performClick();
        // A wrong code is rejected with a toast and leaves the consignor-mobile family empty.
        TestApp.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(records("cpm/mobile/consignor-mobile").isEmpty());
        codeField.setText(code);
        save.performClick();
        TestApp.waitUntil(screen::isFinishing);
        // With the right code the screen saves, sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject saved = last(records("cpm/mobile/consignor-mobile"));
        assertEquals("13900139000", saved.get("mobile1").getAsString());
        assertEquals(9901, saved.get("userId").getAsLong());
        // Called directly on the handler, as the address screen would send it.
        TestApp.server().getApi().handle("/cpm/mobile/update-consignor-address",   // as the address screen sends it
                java.util.Map.of("userId", "9901", "domainId", "1", "address", "新街2号"), null, null);
        assertEquals("新街2号", known.get("address").getAsString());   // the consignor's info answers it next
    }

    /** Opens the consignor phones screen for a consignor the server knows (known gets its userId and mobile), once it shows the mobile. */
    private CollectConsignorTelActivity consignorPhonesScreen(JsonObject known, long userId, String mobile, Intent extras) {
        known.addProperty("userId", userId);
        known.addProperty("mobile", mobile);
        // known is filled in here and stored, so the caller can later observe the server's
        // in-place updates to it.
        TestApp.server().getApi().getStore().add("cpm/mobile/consignor-auth", known);
        // userId and domain are put after the caller's extras, so they override any same-named
        // keys.
        Intent intent = new Intent(host, CollectConsignorTelActivity.class).putExtras(extras).putExtra("userId", userId).putExtra("domain", 1);
        CollectConsignorTelActivity screen = Robolectric.buildActivity(CollectConsignorTelActivity.class, intent).setup().get();
        EditText defaultPhone = (EditText) screen.findViewById(R.id.et_default_phone);
        // The screen is returned only once the default phone field shows the mobile from the
        // server.
        TestApp.waitUntil(() -> mobile.equals(defaultPhone.getText().toString()));
        return screen;
    }

    // Job 36: a default number typed in full-width digits gets its verify code as the plain number.
    @Test
    public void consignorCodeSentForFullWidthNumber() {
        CollectConsignorTelActivity screen = consignorPhonesScreen(new JsonObject(), 9902, "13800138002", new Intent());
        EditText defaultPhone = (EditText) screen.findViewById(R.id.et_default_phone);
        String typed = "\uff11\uff13\uff18\uff10\uff10\uff11\uff13\uff18\uff10\uff10\uff13";   // 13800138003 in full-width digits
        defaultPhone.setText(typed);
        screen.findViewById(R.id.btn_get_vcode).performClick();
        // Either key ends the wait, so a code sent to the raw full-width text fails the assertion
        // quickly instead of timing out.
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13800138003") != null || TestApp.server().getApi().lastCode(typed) != null);
        assertNotNull(TestApp.server().getApi().lastCode("13800138003"));
    }

    // Job 36: the consignor supplement form sends the picked consignor type as its code (物流公司 is 2).
    @Test
    public void consignorSupplementSendsPickedTypeCode() {
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", 9902);
        profile.addProperty("realName", "张三");
        profile.addProperty("icNo", "320102199001011234");
        profile.addProperty("mobile", "13800138001");
        profile.addProperty("transPark", "北园区");
        profile.addProperty("address", "中山路1号");
        profile.addProperty("cityId", 3201);
        profile.addProperty("countyId", 320102);
        JsonObject photos = new JsonObject();
        photos.addProperty("identity", "/files/id.jpg");
        profile.add("photoUrls", photos);
        // Stored under the consignor info family; cityId and countyId drive the region shown on
        // the form.
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/mobile/consignor/get-consignor-info"), profile);
        Intent intent = new Intent(host, WorkConsignorActivity.class).putExtra("userId", "9902").putExtra("domainId", "2");
        WorkConsignorActivity screen = Robolectric.buildActivity(WorkConsignorActivity.class, intent).setup().get();
        TextView region = screen.findViewById(R.id.tv_local_address);
        // The county name appearing marks the profile as loaded.
        TestApp.waitUntil(() -> "玄武区".equals(region.getText().toString()));

        screen.findViewById(R.id.rl_user_type).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Position 1 in the type picker must be sent as type code 2.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        screen.findViewById(R.id.btn_get_vcode).performClick();   // sent to the consignor's held number
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13800138001") != null);
        ((EditText) screen.findViewById(R.id.et_verification_code)).setText(TestApp.server().getApi().lastCode("13800138001"));
        // The submit updates the stored profile in place, which the wait below observes.
        screen.findViewById(R.id.btn_submit).performClick();
        // the server updates the consignor it answered
        TestApp.waitUntil(() -> profile.has("type") && profile.get("type").getAsInt() == 2);
    }

    private static JsonObject task(long id, int status) {
        // id and taskId are the same value and taskNo is "TK-" plus the id; the stored object is
        // returned so the caller can add fields to it.
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("taskId", id);
        t.addProperty("taskNo", "TK-" + id);
        t.addProperty("status", status);
        return TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/ticket/mobile/task/pending-task-list"), t);
    }

    // Job 37: the work task list shows its two tabs with the user's pending count; snatching a nearby task takes it.
    @Test
    public void workTaskListShowsTabsAndPendingCount() {
        task(7001, 20).addProperty("operatorId", 10001);   // accepted by staff01
        task(7003, 40).addProperty("operatorId", 10001);   // finished: not pending
        JsonObject open = task(7002, 10);                   // nearby, taken by no one
        open.add("workItem", new com.google.gson.JsonArray());
        WorkTaskListActivity screen = Robolectric.buildActivity(WorkTaskListActivity.class, MenuLaunch.tap(host, "待办工单")).setup().get();
        // The pager holds exactly two tabs.
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        View indicator = screen.findViewById(R.id.pager_indicator);
        String tab = screen.getString(R.string.tobe_finish);
        // The to-be-finished tab shows the pending count in brackets. Only 7001 counts at first:
        // 7003 is finished and 7002 is not taken.
        TestApp.waitUntil(() -> texts(indicator).contains(tab + screen.getString(R.string.format_brackets, "1")));

        ListView nearby = (ListView) screen.findViewById(R.id.lv_backlog);
        int first = nearby.getHeaderViewsCount();
        // Waits until the adapter exists and its first data row shows the open task.
        TestApp.waitUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > first
                && texts(nearby.getAdapter().getView(first, null, nearby)).contains("TK-7002"));
        View row = nearby.getAdapter().getView(first, null, nearby);
        row.findViewById(R.id.btn_accept_order).performClick();
        // Accepting moves the task from status 10 to 20 and records the signed-in user 10001 as
        // its operator.
        TestApp.waitUntil(() -> open.get("status").getAsInt() == 20);
        assertEquals(10001, open.get("operatorId").getAsLong());
        // The taken task joins the pending count, raising it from 1 to 2.
        TestApp.waitUntil(() -> texts(indicator).contains(tab + screen.getString(R.string.format_brackets, "2")));

        // the task's history, opened from its detail, shows who took it
        Intent detail = new Intent(host, WorkTaskTodoDetailActivity.class).putExtra("taskId", "7002");
        Activity todo = Robolectric.buildActivity(WorkTaskTodoDetailActivity.class, detail).setup().get();
        todo.findViewById(R.id.tv_mission_record).performClick();
        Activity history = Robolectric.buildActivity(WorkOrderTransferRecordActivity.class,
                shadowOf(todo).getNextStartedActivity()).setup().get();
        ListView steps = (ListView) history.findViewById(R.id.lv_work_order_transfer_record);
        int top = steps.getHeaderViewsCount();
        // The first transfer-record row must show the taker's name, the account in brackets, and
        // the receipt action text.
        TestApp.waitUntil(() -> steps.getAdapter().getCount() > top && texts(steps.getAdapter().getView(top, null, steps))
                .contains("员工一" + history.getString(R.string.format_brackets, "staff01")
                        + history.getString(R.string.action_task_record_receipt)));
    }

    // Job 33: a task closed with a reason and a remark shows both as typed on its detail.
    @Test
    public void closedTaskShowsReasonAndRemarkAsTyped() {
        // Status 20 with operator 10001: a task the signed-in user holds, which can therefore be
        // cancelled.
        JsonObject taken = task(7005, 20);
        taken.addProperty("operatorId", 10001);
        taken.add("workItem", new com.google.gson.JsonArray());
        JsonObject reason = new JsonObject();
        // Close reason 9 is seeded so the close screen's picker offers its text.
        reason.addProperty("closeReasonId", "9");
        reason.addProperty("reasonDesc", "客户已自行处理");
        TestApp.server().getApi().getStore().add("ticket/mobile/close-reason", reason);
        Intent detail = new Intent(host, WorkTaskTodoDetailActivity.class).putExtra("taskId", "7005");
        Activity todo = Robolectric.buildActivity(WorkTaskTodoDetailActivity.class, detail).setup().get();
        TestApp.waitUntil(() -> texts(todo.findViewById(R.id.tv_order_no)).contains("TK-7005"));
        todo.findViewById(R.id.tv_btn_cancel).performClick();
        // The for-result record is kept so the close screen's result can be delivered back to the
        // detail screen below.
        ShadowActivity.IntentForResult closeStart = shadowOf(todo).getNextStartedActivityForResult();
        Activity close = Robolectric.buildActivity(NewCloseWorkSheetReasonActivity.class, closeStart.intent).setup().get();
        close.findViewById(R.id.ll_select_reason).performClick();
        TestApp.waitUntil(() -> shadowOf(close).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(close).getNextStartedActivityForResult().intent;
        // Looks the reason up in the picker's items, so the test does not depend on where the
        // seed's reasons place it.
        int position = java.util.Arrays.asList(pick.getStringArrayExtra("items")).indexOf("客户已自行处理");
        shadowOf(close).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("position", position));
        ((EditText) close.findViewById(R.id.et_reason_remark)).setText("He Fang took the spare key");
        close.findViewById(R.id.btn_close).performClick();
        // Closing asks for confirmation in a dialog; its confirm text is clicked.
        MenuLaunch.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), close.getString(R.string.confirm)).performClick();
        TestApp.waitUntil(close::isFinishing);
        // Robolectric does not pass results between separately built activities, so the close
        // screen's result is handed to the detail screen by hand.
        shadowOf(todo).receiveResult(closeStart.intent, shadowOf(close).getResultCode(), shadowOf(close).getResultIntent());
        TextView remark = todo.findViewById(R.id.tv_additional_remarks);
        // Status 60 after the close, and the remark view filled after the reload.
        TestApp.waitUntil(() -> taken.get("status").getAsInt() == 60 && remark.length() > 0);
        assertEquals("已取消|客户已自行处理|He Fang took the spare key",
                ((BaseTitleBarWidget) todo.findViewById(R.id.title_bar)).getTitleText() + "|"
                        + ((TextView) todo.findViewById(R.id.tv_cancle_reason)).getText() + "|" + remark.getText());
    }

    // Job 38: the single-choice picker returns the tapped item to its caller.
    @Test
    public void singleChoicePickerReturnsTappedItem() {
        // Arguments: title, items, initially checked index 0, and request code 103.
        SingleChoiceListActivity.start(host, "优先级", new String[]{"低", "中", "高"}, 0, 103);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        SingleChoiceListActivity picker = Robolectric.buildActivity(SingleChoiceListActivity.class, started.intent).setup().get();
        ListView lv = (ListView) picker.findViewById(R.id.listView);
        // populateItems makes the ListView create its child views, so getChildAt(2) exists.
        shadowOf(lv).populateItems();
        assertTrue(texts(lv).contains("高"));
        // Tapping index 2 must finish the picker and return both the position and the item text.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertNotNull(result);
        assertEquals(2, result.getIntExtra("position", -1));
        assertEquals("高", result.getStringExtra("item"));
    }

    // Job 38: the date range picker (two date wheels) returns the range on its confirm words.
    @Test
    public void dateRangePickerReturnsTheRange() {
        DateRangePickerActivity.start(host);
        DateRangePickerActivity picker = Robolectric.buildActivity(DateRangePickerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Confirms with the wheels left as opened; the end time must then be set to a positive
        // millisecond value.
        MenuLaunch.findText(picker.findViewById(R.id.tv_confirm), picker.getString(R.string.confirm)).performClick();
        assertTrue(shadowOf(picker).getResultIntent().getLongExtra(DateRangePickerActivity.END_TIME_MS, 0) > 0);
    }
}
