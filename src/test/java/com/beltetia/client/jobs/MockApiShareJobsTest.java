/*
 * Drives two app features under Robolectric from a signed-in host screen. The first is the mock
 * API settings screen, which reads an XML file of API paths and hosts and lets the user pick which
 * paths go to another host. The second is the share service's platform menu and image sharing. The
 * mock tests write the file with mockConfig, pick a row, then open the parking search list through
 * openParkList and check which server got the park-list request. The share test installs a package
 * through the shadow package manager between calls, so sharing is first refused and then accepted.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.beltetia.client.activity.parkinglot.ParkingLotMainActivity;
import com.beltetia.client.activity.parkinglot.ParkingSearchListActivity;
import com.beltetia.client.osgiservice.ShareServiceImpl;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;
import com.solnorix.commons.R;
import com.solnorix.mockapi.MockApiActivity;
import com.solnorix.mockapi.MockApiHostResolver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ResourceStore;

/** Job 13 (mock API settings) and job 14 (share). */
@RunWith(RobolectricTestRunner.class)
public class MockApiShareJobsTest {

    @Test
    public void mockApiSettingsListTheConfiguredApisAndKeepTheChoice() throws Exception {
        Activity host = MenuLaunch.signedInHost();
        // the mock host: a local server that keeps the paths it is asked for
        List<String> mocked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // mock host's URL; a backlog of 0 means the system default.
        HttpServer mock = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler only records the path and answers 500 with no body (length -1), since the
        // test only needs to know the request arrived; the list is copy-on-write because the
        // server's thread adds to it while the test thread reads it.
        mock.createContext("/", ex -> {
            mocked.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        mock.start();
        String mockHost = "http://localhost:" + mock.getAddress().getPort();
        // Two entries give two rows; the second is never picked, so it only shows that unchosen
        // rows stay unchecked.
        mockConfig("<api path=\"/mobile/ap/get-park-list\" host=\"" + mockHost + "\"/>"
                + "<api path=\"/mobile/user/get-auth-desc\" host=\"http://localhost:1\"/>");

        MockApiActivity screen = Robolectric.buildActivity(MockApiActivity.class, MenuLaunch.tap(host, "接口模拟")).setup().get();
        ListView list = screen.findViewById(R.id.mock_host_list);
        // One row per api entry in the settings file.
        assertEquals(2, list.getAdapter().getCount());
        CheckBox first = (CheckBox) list.getAdapter().getView(0, null, list);
        assertTrue(first.getText().toString().startsWith("/mobile/ap/get-park-list"));
        assertFalse(first.isChecked());
        // The row starts unchecked, so this click selects it, and the selection is then visible
        // through the shared resolver singleton.
        first.performClick();
        assertEquals(mockHost, MockApiHostResolver.getInstance().getMockHost("/mobile/ap/get-park-list"));

        // opened again, the chosen API shows as selected
        MockApiActivity again = Robolectric.buildActivity(MockApiActivity.class, MenuLaunch.tap(host, "接口模拟")).setup().get();
        ListView list2 = again.findViewById(R.id.mock_host_list);
        assertTrue(((CheckBox) list2.getAdapter().getView(0, null, list2)).isChecked());
        assertFalse(((CheckBox) list2.getAdapter().getView(1, null, list2)).isChecked());

        // the parking lot list now asks the chosen host for the park list, not the API server
        openParkList(host);
        // Waiting for the mock host to see the request first keeps the negative check below from
        // passing only because no request had been sent yet.
        TestApp.waitUntil(() -> !mocked.isEmpty());
        assertFalse(TestApp.server().getApi().calls.contains("/mobile/ap/get-park-list"));
        // stop(0) closes the server without waiting for open exchanges.
        mock.stop(0);
    }

    @Test
    public void aMockHostWrittenWithATrailingSlashGetsTheApisOwnPath() throws Exception {
        Activity host = MenuLaunch.signedInHost();
        // the park list mocked at the API server itself, its address written with a trailing '/'
        JsonObject lot = new JsonObject();
        lot.addProperty("parkingName", "斜杠停车场");
        // Seeding the stub server's park-list store means a request at the right path returns this
        // lot.
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/mobile/ap/get-park-list"), lot);
        // The host is the API server's own address followed by '/', so joining it and the path as
        // plain strings would give '//mobile/...'.
        mockConfig("<api path=\"/mobile/ap/get-park-list\" host=\"http://127.0.0.1:" + TestApp.server().getListeningPort() + "/\"/>");
        MockApiActivity screen = Robolectric.buildActivity(MockApiActivity.class, MenuLaunch.tap(host, "接口模拟")).setup().get();
        ListView list = screen.findViewById(R.id.mock_host_list);
        list.getAdapter().getView(0, null, list).performClick();

        // the parking lot list is asked at the API's own path (not '//...') and shows the lot
        Activity parks = openParkList(host);
        // The lot's name on screen shows the response was read, and the exact-path check after it
        // shows the slash was not doubled.
        TestApp.waitUntil(() -> MenuLaunch.findText(parks.getWindow().getDecorView(), "斜杠停车场") != null);
        assertTrue(TestApp.server().getApi().calls.contains("/mobile/ap/get-park-list"));
    }

    /** Writes the mock API settings file with these api entries. */
    private static void mockConfig(String apis) throws Exception {
        // The file sits under external storage in a folder named after the package; Files.write
        // truncates an existing file, so each call replaces the entries of any earlier call.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        File cfg = new File(Environment.getExternalStorageDirectory(), pkg + "/mockApi/mockApiCfg.xml");
        // Creates the package and mockApi folders if needed; a false result when they already
        // exist is ignored.
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), ("<apis>" + apis + "</apis>").getBytes(StandardCharsets.UTF_8));
    }

    /** Opens 停车场 > fee setting, the parking search list that asks for the park list. */
    private static Activity openParkList(Activity host) {
        Activity lots = Robolectric.buildActivity(ParkingLotMainActivity.class, MenuLaunch.tap(host, "停车场")).setup().get();
        // The fee-setting row starts the search list, which is taken from the shadow's started
        // intents and built with a full lifecycle.
        lots.findViewById(com.beltetia.client.R.id.ll_parking_fee_setting).performClick();
        return Robolectric.buildActivity(ParkingSearchListActivity.class, shadowOf(lots).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shareServiceShowsPlatformsAndSharesTheImage() {
        Activity host = MenuLaunch.signedInHost();
        // without WeChat installed, sharing there tells the user so
        new ShareServiceImpl().shareImage(host, 1, "/sdcard/share/card.png", (o, arg) -> { });
        // Sharing with code 1 happens before any package with that name is installed, so only the
        // refusal toast is expected.
        assertEquals(host.getString(com.solnorix.share.R.string.not_install_weixin), ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once the package is in the shadow package manager, later installed checks find it.
        shadowOf(host.getPackageManager()).installPackage(wechat);

        // a plugin shows the share menu for WeChat and Moments (codes 1, 2); the user picks Moments
        ShareServiceImpl service = new ShareServiceImpl();
        List<Object> picked = new ArrayList<>();
        // The callback's second argument receives the platform code of whatever the user picks.
        service.showShareMenu(host, Arrays.asList(1, 2), (o, arg) -> picked.add(arg));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(com.solnorix.share.R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second code in the list, so the callback gets 2, the code, not the
        // position.
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.<Object>asList(2), picked);
        // Picking a platform also dismisses the menu.
        assertFalse(dialog.isShowing());

        // then shares its image there
        List<Object> results = new ArrayList<>();
        service.shareImage(host, 2, "/sdcard/share/card.png", (o, arg) -> results.add(arg));
        // The result arrives asynchronously, so the test waits for the callback before checking.
        TestApp.waitUntil(() -> !results.isEmpty());
        // A result of 0 goes together with the success toast.
        assertEquals(Arrays.<Object>asList(0), results);
        assertEquals(host.getString(com.solnorix.share.R.string.share_succeed), ShadowToast.getTextOfLatestToast());
    }
}
