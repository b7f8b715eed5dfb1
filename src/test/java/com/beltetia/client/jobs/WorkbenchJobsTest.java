package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.workbench.CollectConsignorTelActivity;
import com.beltetia.client.activity.workbench.IWantReportActivity;
import com.beltetia.client.activity.workbench.MyWorkOrderActivity;
import com.beltetia.client.activity.workbench.ReportedSuccActivity;
import com.beltetia.client.activity.workbench.ServerHistoryActivity;
import com.beltetia.client.activity.workbench.WorkOrderDetailActivity;
import com.beltetia.client.activity.workbench.worktask.activity.WorkTaskListActivity;
import com.beltetia.client.bean.workbench.ReportDetail;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.messagesystem.MessageBadge;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 4 and 33-38: messages, work orders, visits/history, daily reports, consignor collection, work tasks, pickers. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobsTest {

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
        return TestApp.server().getApi().getStore().records(family);
    }

    // Job 4: the message list loads the server's system messages and clears the message badge.
    @Test
    public void messageListShowsSystemMessagesAndClearsBadge() {
        MessageBadge.setBadgeCount("badge_tag_system_message", 3);
        assertEquals(3, MessageBadge.getUnreadCount());
        MessageListActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, started).setup().get();
        TestApp.waitUntil(() -> MessageBadge.getUnreadCount() == 0);
        ListView lv = findList(list.getWindow().getDecorView());
        TestApp.waitUntil(() -> texts(lv).contains("Welcome"));
    }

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
    public void myWorkOrdersListsOrdersAndOpensDetail() {
        JsonObject order = new JsonObject();
        order.addProperty("id", 5501);
        order.addProperty("ticketNo", "WO-5501");
        order.addProperty("status", 10);
        order.addProperty("statusDes", "Open");
        TestApp.server().getApi().getStore().add("ticket/mobile/order", order);

        MyWorkOrderActivity screen = Robolectric.buildActivity(MyWorkOrderActivity.class).setup().get();
        ListView lv = findList(screen.findViewById(R.id.listView));
        TestApp.waitUntil(() -> texts(lv).contains(screen.getString(R.string.order_no_, "WO-5501")));
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(null, row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5501", next.getStringExtra("ticketId"));
    }

    // Job 34: service history lists the payer's transactions from the server.
    @Test
    public void serverHistoryListsPayersTransactions() {
        JsonObject log = new JsonObject();
        log.addProperty("payerId", 8801);
        log.addProperty("productName", "Parking card");
        log.addProperty("statusName", "Paid");
        log.addProperty("payeeName", "Zhang");
        TestApp.server().getApi().getStore().add("mobile/ams/transaction/transaction", log);

        Intent intent = new Intent(host, ServerHistoryActivity.class);
        intent.putExtra("userId", 8801L);
        intent.putExtra("domainId", 1L);
        ServerHistoryActivity screen = Robolectric.buildActivity(ServerHistoryActivity.class, intent).setup().get();
        View list = screen.findViewById(R.id.listView);
        TestApp.waitUntil(() -> texts(list).contains(screen.getString(R.string.name1, "Parking card")));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_data).getVisibility());
    }

    // Job 35: re-reporting a report from its detail submits it and opens the success screen.
    @Test
    public void reportResubmittedFromDetailReachesServer() {
        ReportDetail report = new ReportDetail();
        report.reportedTime = 1765843200000L;
        report.reportedContent = "Site visit";
        report.reportedContentId = "77";
        report.costTime = "1";
        Intent intent = new Intent(host, IWantReportActivity.class);
        intent.putExtra("report_detail", report);
        IWantReportActivity screen = Robolectric.buildActivity(IWantReportActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.report_instruction)).setText("visited two consignors");
        screen.findViewById(R.id.report_submit).performClick();
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(ReportedSuccActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JsonObject sent = last(records("oa/mobile/reported/reported-record"));
        assertEquals("77", sent.get("reportedContentId").getAsString());
        assertEquals("1", sent.get("costTime").getAsString());
        assertTrue(sent.get("reportedTime").getAsString().endsWith(" 00:00:00"));
    }

    private static JsonObject last(List<JsonObject> list) {
        assertTrue(!list.isEmpty());
        return list.get(list.size() - 1);
    }

    // Job 36: collecting a consignor's phone numbers: code sent, numbers saved, task item finished.
    @Test
    public void consignorPhonesSavedWithVerifyCode() {
        Intent intent = new Intent(host, CollectConsignorTelActivity.class);
        intent.putExtra("userId", 9901L);
        intent.putExtra("domain", 1);
        intent.putExtra("serviceQuotaId", 31L);
        intent.putExtra("taskId", "T-31");
        JsonObject known = new JsonObject();
        known.addProperty("userId", 9901);
        known.addProperty("mobile", "13800138000");
        TestApp.server().getApi().getStore().add("cpm/mobile/consignor-auth", known);
        CollectConsignorTelActivity screen = Robolectric.buildActivity(CollectConsignorTelActivity.class, intent).setup().get();
        EditText defaultPhone = (EditText) screen.findViewById(R.id.et_default_phone);
        TestApp.waitUntil(() -> "13800138000".equals(defaultPhone.getText().toString()));
        ((EditText) screen.findViewById(R.id.et_consignor_phone1)).setText("13900139000");
        screen.findViewById(R.id.btn_get_vcode).performClick();
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13800138000") != null);
        String code = TestApp.server().getApi().lastCode("13800138000");
        EditText codeField = screen.findViewById(R.id.et_default_phone_verify_code);
        View save = MenuLaunch.findText(screen.findViewById(R.id.title_bar), screen.getString(R.string.save));
        codeField.setText(code.equals("111111") ? "222222" : "111111");
        save.performClick();
        TestApp.waitUntil(() -> "verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(records("cpm/mobile/consignor-mobile").isEmpty());
        codeField.setText(code);
        save.performClick();
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject saved = last(records("cpm/mobile/consignor-mobile"));
        assertEquals("13900139000", saved.get("mobile1").getAsString());
        assertEquals(9901, saved.get("userId").getAsLong());
    }

    // Job 37: the work task list shows its two tabs with the pending count from the server.
    @Test
    public void workTaskListShowsTabsAndPendingCount() {
        WorkTaskListActivity screen = Robolectric.buildActivity(WorkTaskListActivity.class).setup().get();
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        View indicator = screen.findViewById(R.id.pager_indicator);
        TestApp.waitUntil(() -> texts(indicator).contains(screen.getString(R.string.tobe_finish)));
    }

    // Job 38: the single-choice picker returns the tapped item to its caller.
    @Test
    public void singleChoicePickerReturnsTappedItem() {
        SingleChoiceListActivity.start(host, "Priority", new String[]{"Low", "Normal", "High"}, 0, 103);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        SingleChoiceListActivity picker = Robolectric.buildActivity(SingleChoiceListActivity.class, started.intent).setup().get();
        ListView lv = (ListView) picker.findViewById(R.id.listView);
        shadowOf(lv).populateItems();
        assertTrue(texts(lv).contains("High"));
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertNotNull(result);
        assertEquals(2, result.getIntExtra("position", -1));
        assertEquals("High", result.getStringExtra("item"));
    }
}
