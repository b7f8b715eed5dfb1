package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.driver_service.EnterBridgeActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.beltetia.client.util2.WalletLauncher;
import com.solnorix.login.SessionManager;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.login.model.Session;
import com.solnorix.hcbuserinfomanage.driver.register.activity.DriverQuicklyRegisterActivity;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.plugincenter.ui.PluginCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 9: plugins. The plugin package comes from the server's plugin update record, as a download. */
@RunWith(RobolectricTestRunner.class)
public class PluginsJobsTest {

    private static final String WALLET = "com.solnorix.phantom.plugin.wallet";

    private static final String EMPLOYEE_SERVICE = "com.solnorix.phantom.plugin.employeeservice";

    /** Waits for the start of the named screen (other starts, such as the launcher's, are passed over). */
    static Intent started(Activity host, String className) {
        Intent[] found = new Intent[1];
        TestApp.waitUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(host).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void walletPaymentDownloadsInstallsAndStartsThePluginThenOpensItsBridge() throws Exception {
        // the server offers the wallet (seed.json)
        Activity host = MenuLaunch.signedInHost();
        Session session = SessionManager.getInstance().getSession();

        // as the card recharge screen does once its order is made
        WalletLauncher.startWallet(host, "card_recharge", "卡片充值", "A-1", "C-1", false, new Bundle());
        Intent bridge = started(host, "com.solnorix.plugin.wallet.PluginBridgeActivity");
        assertEquals(host.getPackageName(), bridge.getComponent().getPackageName());   // the wallet's stand-in
        assertEquals(session.getTk(), bridge.getStringExtra("tk"));
        assertEquals("START_PAYMENT", bridge.getStringExtra("start_mode"));
        assertEquals(session.getId(), bridge.getBundleExtra("param").getLong("sid"));

        // the plugin center (opened from the "other" menu) lists the installed version
        PluginManager.getInstance().openPluginCenter(host);
        Intent center = shadowOf(host).getNextStartedActivity();
        PluginCenterActivity screen = Robolectric.buildActivity(PluginCenterActivity.class, center).setup().get();
        ListView list = screen.findViewById(com.solnorix.plugin.sdk.R.id.list_view);
        shadowOf(list).populateItems();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            listed.add(((TextView) list.getChildAt(i).findViewById(com.solnorix.plugin.sdk.R.id.title)).getText().toString());
        }
        assertTrue(listed.toString(), listed.contains(WALLET));
    }

    @Test
    public void deferredStartUpStartsTheEmployeeServicePluginAndTellsItToSign() throws Exception {
        // the server offers the plugin (seed.json); the app starts at its launcher
        TestApp.server();
        Robolectric.buildActivity(AdminSplashActivity.class).setup();
        // the application's deferred start-up step runs 5 s after start
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        TestApp.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.solnorix.plugin.employeeservice.sign".equals(i.getAction())));
        assertTrue(PhantomCore.getInstance().getInstalledPackage(EMPLOYEE_SERVICE).isStarted());
    }

    /** Job 22: another app's driver-registration intent reaches the bridge (the manifest's filter), which opens the registration plugin. */
    @Test
    public void driverRegistrationIntentOpensTheRegistrationPluginThroughTheBridge() throws Exception {
        // the server offers the plugin (seed.json)
        Activity host = MenuLaunch.signedInHost();
        Intent register = new Intent("activity.driver_service.UserProfileBaseActivity").setPackage(host.getPackageName());
        ResolveInfo target = host.getPackageManager().resolveActivity(register, 0);
        EnterBridgeActivity bridge = Robolectric.buildActivity(EnterBridgeActivity.class,
                register.setClassName(host, target.activityInfo.name)).setup().get();
        Intent screen = started(bridge, DriverQuicklyRegisterActivity.class.getName());
        assertEquals(host.getPackageName(), screen.getComponent().getPackageName());   // its stand-in, not 插件安装失败
    }
}
