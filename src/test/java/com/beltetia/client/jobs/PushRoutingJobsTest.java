/*
 * Robolectric tests drive push handling, routing and the plugin bridge screens through the app's
 * own receivers and activities, after MenuLaunch.signedInHost signs a user in. Pushes are built as
 * JSON extras on a message-received broadcast sent to the application. The tests then poll the
 * shadow NotificationManager until a notification is posted and fire its content intent. Routing
 * checks call ActivityRouter.open on a host activity and collect each command status in call
 * order. Bridge checks build each bridge activity from the intent the host or a service started,
 * then feed it results through its shadow. drainStarted empties the started-activity queue so that
 * later reads see only starts the test itself caused.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltetia.client.activity.agent_information.activity.CommonSelectCityActivity;
import com.beltetia.client.activity.invoices.InvoiceDetailActivity;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.osgiservice.NavigationServiceImpl;
import com.beltetia.client.osgiservice.SelectImageServiceImpl;
import com.beltetia.client.plugins.activity.PictureBridgeActivity;
import com.beltetia.client.plugins.activity.PluginBridgeActivity;
import com.beltetia.client.plugins.activity.PluginServiceBridgeActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.qrcode.activity.MipcaActivityCapture;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.phantom.plugin.combobusiness.activity.PackagedProductListActivity;
import com.solnorix.region.model.Region;
import com.solnorix.urlcommand.command.UrlCommand;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Job 5 (push) and job 6 (routing, URL commands, plugin bridge screens). */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingJobsTest {

    /**
     * Pops the application shadow's started-activity queue until it returns null. The body is
     * empty because each pop is the work. After this, the next getNextStartedActivity or
     * peekNextStartedActivity sees only starts made later.
     */
    private static void drainStarted(Application app) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start and sign-in opened
        }
    }

    /** What the push service sends the app's receiver for one message. */
    private static void sendPush(Application app, String extra) {
        // The message text is empty and the whole payload travels in EXTRA_EXTRA. The category is
        // set to the package name, so a receiver whose filter names that category matches the
        // broadcast.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "");
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(push);
    }

    /**
     * The nesting is three levels of JSON, each stored as a string: the extra, then cnt with group
     * "mcs", then d holding recordId, the current time and the cancel flag. The receiver therefore
     * has to parse text twice below the top level. For example, systemMessage(8001, 5501, false)
     * and systemMessage(8002, 5501, true) differ in push id and flag but share record 5501.
     */
    private static String systemMessage(long id, long recordId, boolean cancel) throws Exception {
        String body = new JSONObject().put("recordId", recordId).put("date", System.currentTimeMillis()).put("cancel", cancel).toString();
        return new JSONObject().put("id", String.valueOf(id)).put("tlt", "通知").put("msg", "园区18:00关门")
                .put("t", "bizData").put("cnt", new JSONObject().put("t", "mcs").put("d", body).toString()).toString();
    }

    @Test
    public void invoicePushRaisesNotificationWhoseClickOpensTheInvoice() throws Exception {
        Activity host = MenuLaunch.signedInHost();
        Application app = RuntimeEnvironment.getApplication();
        drainStarted(app);
        // the app is in front: its screen is the top task
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = host.getComponentName();
        // The shadow ActivityManager now reports one running task, with the signed-in host on top.
        // Any running-task check made while the push is handled sees the app in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        // what the push service sends: a business message of group "acr" (invoice 15 ready)
        String content = new JSONObject().put("t", "acr").put("d", new JSONObject().put("o", "15").toString()).toString();
        String extra = new JSONObject().put("id", "7001").put("tlt", "发票可开").put("msg", "发票15可以开了")
                .put("t", "bizData").put("cnt", content).toString();
        sendPush(app, extra);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery happens off the test thread, so the test polls until at least one notification
        // exists before reading index 0.
        TestApp.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The title and text come straight from the push's tlt and msg fields, not from the nested
        // business content.
        assertEquals("发票可开", String.valueOf(shadowOf(notification).getContentTitle()));
        assertEquals("发票15可以开了", String.valueOf(shadowOf(notification).getContentText()));

        // the user taps the notification
        notification.contentIntent.send();
        // Sending the PendingIntent queues the start on the application. peekNextStartedActivity
        // waits without consuming it, so the next line can still pop it.
        TestApp.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The invoice number arrives as the string "15" in the nested d.o field and is passed on
        // as the long extra id. The default of 0 makes a missing extra fail the check.
        assertEquals(15L, opened.getLongExtra("id", 0));
    }

    @Test
    public void systemMessagePushIsNotifiedAndItsCancelPushWithdrawsIt() throws Exception {
        MenuLaunch.signedInHost();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // a system message without its payload is dropped; the pushes after it are still handled
        sendPush(app, new JSONObject().put("id", "8000").put("tlt", "通知").put("msg", "x").put("t", "bizData")
                .put("cnt", new JSONObject().put("t", "mcs").toString()).toString());
        // This push comes right after the one with no d field. Its notification appearing shows
        // that the bad push did not stop later pushes from being handled.
        sendPush(app, systemMessage(8001, 5501, false));
        // A system message is keyed by the hash code of its record id as a decimal string, here
        // "5501".hashCode(), and not by the push id 8001. That shared key is what lets the cancel
        // push for the same record find it.
        TestApp.waitUntil(() -> shadowOf(nm).getNotification(String.valueOf(5501L).hashCode()) != null);
        assertEquals("园区18:00关门", String.valueOf(shadowOf(shadowOf(nm).getNotification(String.valueOf(5501L).hashCode())).getContentText()));

        // Same record 5501 with cancel true. The wait ends only once no notification is left under
        // that key.
        sendPush(app, systemMessage(8002, 5501, true));
        TestApp.waitUntil(() -> shadowOf(nm).getNotification(String.valueOf(5501L).hashCode()) == null);

        // a ticket notice sounds the app's ticket notice sound (order voice is on by default)
        sendPush(app, new JSONObject().put("id", "8003").put("tlt", "Ticket").put("msg", "New ticket").put("t", "bizData")
                .put("cnt", new JSONObject().put("t", "ticket_notice").put("d", "{\"url\":\"wlqq://activity/system_message\"}").toString()).toString());
        // Unlike a system message, the ticket notice is looked up under its push id 8003.
        TestApp.waitUntil(() -> shadowOf(nm).getNotification(8003) != null);
        Uri sound = shadowOf(nm).getNotification(8003).sound;
        // The sound is a resource Uri whose last path segment is the numeric resource id. Parsing
        // it and asking the Resources for the entry name shows which raw resource was chosen.
        assertEquals("ticket_notice", app.getResources().getResourceEntryName(Integer.parseInt(sound.getLastPathSegment())));
        // tapped with no screen of the app left, it starts the app at the launcher, which goes on to the page
        drainStarted(app);
        shadowOf(nm).getNotification(8003).contentIntent.send();
        TestApp.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The start is the app's entry screen with action jumpToTicketView, not the ticket page
        // itself.
        assertEquals("jumpToTicketView", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void routesOpenRegisteredScreensAndRunUrlCommands() {
        Activity host = MenuLaunch.signedInHost();
        drainStarted(RuntimeEnvironment.getApplication());
        List<UrlCommand.CommandStatus> results = new ArrayList<>();

        // The query parameter source is copied into a string extra of the same name, and the
        // router marks the intent with isRouter true.
        ActivityRouter.open(host, "wlqq://activity/system_message?source=banner", results::add);
        Intent screen = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("banner", screen.getStringExtra("source"));
        assertTrue(screen.getBooleanExtra("isRouter", false));

        // call_phone takes URL-encoded JSON as its path. Its phone field becomes a tel: URI on an
        // ACTION_DIAL intent, with no screen of the app involved.
        ActivityRouter.open(host, "wlqq://call_phone/" + Uri.encode("{\"phone\":\"13800000001\"}"), results::add);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // No screen is registered for this path, so nothing starts and the callback reports
        // Failure, at index 2 below.
        ActivityRouter.open(host, "wlqq://activity/no_such_page", results::add);

        // a web page's URL-encoded combo command opens the combo plugin's list (its stand-in, installed from the server)
        ActivityRouter.open(host, "wlqq://driver_buy_commbo/" + Uri.encode("{\"userId\":7,\"realName\":\"赵六\"}"), results::add);
        Intent combo = PluginsJobsTest.started(host, PackagedProductListActivity.class.getName());
        // The combo list's component is in the host's package, so it runs inside this app.
        assertEquals(host.getPackageName(), combo.getComponent().getPackageName());
        assertTrue(combo.getStringExtra("customer_info").contains("赵六"));
        // One status per open, in call order: the screen route and the dial succeed, the unknown
        // page fails, and the combo command succeeds.
        assertEquals(4, results.size());
        assertEquals(UrlCommand.CommandStatus.Success, results.get(0));
        assertEquals(UrlCommand.CommandStatus.Success, results.get(1));
        assertEquals(UrlCommand.CommandStatus.Failure, results.get(2));
        assertEquals(UrlCommand.CommandStatus.Success, results.get(3));
    }

    @Test
    public void pluginBridgesPickRegionAndScanForThePlugin() throws Exception {
        Activity host = MenuLaunch.signedInHost();

        // a plugin asks the host to pick a city: the bridge opens the city picker and returns the choice
        Intent ask = new Intent(host, PluginBridgeActivity.class)
                .putExtra("action", "select_region").putExtra("params", "{\"include_city\":true}");
        // setup runs create, start and resume, so the bridge has already started the city picker
        // for a result by the time get returns.
        PluginBridgeActivity bridge = Robolectric.buildActivity(PluginBridgeActivity.class, ask).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals(CommonSelectCityActivity.class.getName(), picker.intent.getComponent().getClassName());
        // With include_city true in the plugin's params, the picker intent carries
        // intent_barring_province_extra set to true.
        assertTrue(picker.intent.getBooleanExtra("intent_barring_province_extra", false));
        Intent chosen = new Intent().putExtra("result_intent_extra_region_values", new Region(3301, "杭州"));
        // A RESULT_OK carrying a Region finishes the bridge. Its result data is a JSON string with
        // id and name, so Region(3301, ...) comes back as id 3301.
        shadowOf(bridge).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        assertTrue(bridge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bridge).getResultCode());
        JSONObject region = new JSONObject(shadowOf(bridge).getResultIntent().getStringExtra("data"));
        assertEquals(3301, region.getLong("id"));
        assertEquals("杭州", region.getString("name"));

        // a plugin asks for a plate: after a rotation the bridge keeps its one plate dialog, and the plate typed there is returned
        ActivityController<PluginBridgeActivity> plates = Robolectric.buildActivity(PluginBridgeActivity.class,
                new Intent(host, PluginBridgeActivity.class).putExtra("action", "select_plate_number")).setup();
        // recreate destroys and rebuilds the activity as on a rotation. The single-fragment check
        // below shows the plate dialog was restored, not added a second time.
        plates.recreate();
        PluginBridgeActivity plate = plates.get();
        assertEquals(1, plate.getSupportFragmentManager().getFragments().size());
        MenuLaunch.typePlate(plate.getSupportFragmentManager().getFragments().get(0).getView());
        assertTrue(plate.isFinishing());
        assertEquals("浙A12345", new JSONObject(shadowOf(plate).getResultIntent().getStringExtra("data")).getString("plateNumber"));

        // on a screen of the app, a plugin asks the host service to scan a QR code (navigation service, operation 0)
        Robolectric.buildActivity(MessageListActivity.class).setup();
        // A one-element array lets the callback lambda store the scanned text where the test can
        // read it.
        String[] scanned = new String[1];
        drainStarted(RuntimeEnvironment.getApplication());
        new NavigationServiceImpl().call(0, null, data -> scanned[0] = data);
        // The service has no activity of its own to start from, so the start is read from the
        // application's shadow, not the host's.
        Intent bridgeStart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PluginServiceBridgeActivity.class.getName(), bridgeStart.getComponent().getClassName());
        PluginServiceBridgeActivity service = Robolectric.buildActivity(PluginServiceBridgeActivity.class, bridgeStart).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(service).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // Delivering the scanner's result string to the bridge is what calls the service callback
        // and finishes the bridge.
        shadowOf(service).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ZJ-A12345"));
        assertEquals("ZJ-A12345", scanned[0]);
        assertTrue(service.isFinishing());

        // a plugin asks for a picture from the gallery (select image service): the bridge opens the picker
        drainStarted(RuntimeEnvironment.getApplication());
        // The image service starts its bridge from the host passed in, so the host's shadow holds
        // the start.
        new SelectImageServiceImpl().selectImage(host, "{\"select_mode\":1,\"business_dir\":\"plugin\"}", data -> { });
        Intent pictureStart = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureBridgeActivity.class.getName(), pictureStart.getComponent().getClassName());
        PictureBridgeActivity picture = Robolectric.buildActivity(PictureBridgeActivity.class, pictureStart).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        // The gallery request is a GET_CONTENT for any image, and the test fixes its request code
        // at 127.
        assertEquals(127, gallery.requestCode);
        // A cancelled pick with no data must still finish the bridge, so the plugin's screen is
        // not left under an empty one.
        shadowOf(picture).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertTrue(picture.isFinishing());

        // the user picks a file that is no picture (a text file): the compress dialog goes away, the failure is
        // told and the bridge finishes
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // A real file with text content reaches the decoder, so the failure comes from decoding
        // and not from a missing file.
        Files.writeString(notes.toPath(), "not a picture");
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // as on a device, such a file decodes to no picture
        new SelectImageServiceImpl().selectImage(host, "{\"select_mode\":1,\"business_dir\":\"plugin\"}", data -> { });
        PictureBridgeActivity again = Robolectric.buildActivity(PictureBridgeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notes)));
        // The compress dialog is shown as soon as the result arrives, before the background work
        // runs.
        Dialog compressing = ShadowDialog.getLatestDialog();
        assertTrue(compressing.isShowing());
        // The decode runs on a thread named picture-compress. Waiting until no such thread is
        // alive means the work has ended before the dialog and toast are checked.
        TestApp.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "picture-compress".equals(t.getName())));
        assertFalse("the compress dialog is still up", compressing.isShowing());
        assertEquals(again.getString(com.beltetia.client.R.string.can_not_load), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
