/*
 * Robolectric tests run the client update flow end to end against a local stub server. Each test
 * stores an update record on the server, lets the app check for updates, accepts the offer in the
 * update dialog, and compares the downloaded package byte for byte. The served files and the
 * offered record are kept in fields so the @After method can delete and withdraw them.
 * installedPackage must run before the check, because it gives the app a signature and a package
 * file on disk; the second test serves only a binary patch made against that file.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.Intent;

import com.beltetia.client.R;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.activity.more.UpgradeActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;
import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate2.ui.DialogActivity;

import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Job 8: client update, from the upgrade screen's check to the downloaded package offered for install. */
@RunWith(RobolectricTestRunner.class)
public class ClientUpdateJobsTest {

    /**
     * Files written by serve during one test, deleted one by one in removeOffer so none outlive
     * it.
     */
    private final List<File> served = new ArrayList<>();
    private JsonObject offered;

    @After
    public void removeOffer() {
        for (File f : served) {
            f.delete();
        }
        // Takes this test's record out of the store so no later test is offered the same version.
        TestApp.server().getApi().getStore().remove(offered);
    }

    /** A file the server hands out under files/: written at run time, gone after the test. */
    private String serve(String name, byte[] data) throws Exception {
        // The stubserver.dir property names the server's root and defaults to stubs/server; the
        // files/ prefix matches the path in the returned URL.
        File f = new File(System.getProperty("stubserver.dir", "stubs/server"), "files/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        served.add(f);
        return "http://127.0.0.1:" + TestApp.server().getListeningPort() + "/files/" + name;
    }

    private void offer(JsonObject record) {
        // Keeps the stored record that add returns, so removeOffer can remove exactly that entry.
        offered = TestApp.server().getApi().getStore().add("appstore/update-record", record);
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 reads the digest as a positive number, and %032x pads it with leading zeros, so
        // the result always has 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** The update dialog screen started with the given type (1 checking, 2 check result, 3 install). */
    private static Intent dialogOfType(int type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] found = new Intent[1];
        TestApp.waitUntil(() -> {
            Intent next;
            // Drains every started activity; intents that don't match are dropped, and a later
            // match replaces an earlier one.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && DialogActivity.class.getName().equals(next.getComponent().getClassName())
                        && next.getIntExtra("type", 0) == type) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What a device has of the installed client: its signature and package file (the update check sends their md5s). */
    static File installedPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File base = new File(app.getFilesDir().getParentFile(), "installed/base.apk");
        base.getParentFile().mkdirs();
        Files.write(base.toPath(), "installed client package".getBytes("UTF-8"));
        // The package manager's info and the app's own ApplicationInfo both point at base.apk, so
        // either one leads the update code to the same file.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("308201a2")};
        info.applicationInfo.sourceDir = base.getAbsolutePath();
        app.getApplicationInfo().sourceDir = base.getAbsolutePath();
        return base;
    }

    @Test
    public void checkOffersNewVersionAndDownloadsItForInstall() throws Exception {
        byte[] apk = "new client package 9.9.9".getBytes("UTF-8");
        JsonObject record = new JsonObject();
        record.addProperty("pn", RuntimeEnvironment.getApplication().getPackageName());
        record.addProperty("vn", "9.9.9");
        record.addProperty("vc", 999999);
        record.addProperty("url", serve("client-9.9.9.apk", apk));
        // md5 and sz come from the same bytes that serve wrote, so the download matches what the
        // record promises.
        record.addProperty("md5", md5(apk));
        record.addProperty("sz", apk.length);
        record.addProperty("log", "园区列表加载更快");
        offer(record);

        installedPackage();
        Activity host = MenuLaunch.signedInHost();
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, MenuLaunch.tap(host, "检查更新"))
                .setup().get();
        // the row as the user sees it: its words
        MenuLaunch.findText(upgrade.findViewById(R.id.check_updates), upgrade.getString(R.string.check_upgrade)).performClick();

        // The type 2 dialog activity has to be built for its AlertDialog to exist; that dialog's
        // message should be the record's log text.
        Robolectric.buildActivity(DialogActivity.class, dialogOfType(2)).setup();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("园区列表加载更快", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits for the install-stage dialog before the downloaded file is read.
        dialogOfType(3);
        File downloaded = new File(UpdateApi.getUpdateManager(upgrade).getApkFilePath());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void launchCheckBuildsTheNewPackageFromAPatchOfTheInstalledOne() throws Exception {
        byte[] installed = Files.readAllBytes(installedPackage().toPath());
        byte[] apk = "installed client package, release 9.9.10 with park fees".getBytes("UTF-8");
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Writes a bsdiff patch that turns the installed bytes into the new package.
        Diff.diff(installed, apk, patch);
        JsonObject record = new JsonObject();
        record.addProperty("vn", "9.9.10");
        record.addProperty("vc", 1000000);
        // the full package is not served: the new one can only come from the patch
        record.addProperty("url", "http://127.0.0.1:" + TestApp.server().getListeningPort() + "/files/client-9.9.10.apk");
        record.addProperty("md5", md5(apk));
        record.addProperty("sz", apk.length);
        record.addProperty("patchUrl", serve("client-9.9.10.patch", patch.toByteArray()));
        record.addProperty("patchmd5", md5(patch.toByteArray()));
        record.addProperty("patchSize", patch.size());
        offer(record);

        // the check the home makes at start after sign-in
        MenuLaunch.signedInHost();
        // Building the home after sign-in starts the update check without the upgrade screen.
        Activity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robolectric.buildActivity(DialogActivity.class, dialogOfType(2)).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        dialogOfType(3);
        // Equal bytes show that the patch, applied to base.apk, rebuilt the new package.
        assertArrayEquals(apk, Files.readAllBytes(new File(UpdateApi.getUpdateManager(host).getApkFilePath()).toPath()));
    }
}
