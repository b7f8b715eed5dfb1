/*
 * Installs phantom plugins either from the app's assets or from a file, through PhantomCore. Both
 * paths log, track the start, and time the install before handing the PluginResult to one shared
 * handler. On success the handler tracks the result and schedules a background copy of the source
 * into the manager's backup directory. It then reports a PluginInfo to the listener. On failure it
 * reports the result code as the error code.
 */
package com.solnorix.plugin.sdk.pm;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solnorix.crash.CrashReporter;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.phantom.library.pm.PluginResult;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.listener.InstallListener;
import com.solnorix.plugin.sdk.plugincenter.PluginCenter;
import com.solnorix.plugin.sdk.track.PluginTracker;
import com.solnorix.thread.BackgroundExecutor;

import java.io.File;

/**
 * Implementation of {@link SchemeInstaller} of phantom framework.
 */
class PluginInstaller extends SchemeInstaller {

    public PluginInstaller(Context context, BasePackageManager packageManager) {
        super(context, packageManager);
    }

    @Override
    protected void installPluginInAssets(PluginRequest request, boolean replace, InstallListener listener) {
        PluginManager.logInfo("[installPluginInAssets] START, %s, version: %s",
                request.packageName, request.versionName);
        PluginTracker.trackInstallStart(request.packageName, request.versionName, true);
        long start = SystemClock.elapsedRealtime();

        // The replace flag is not passed on; only the file path supports replacement.
        PluginResult result = PhantomCore.getInstance().installFromAssets(PluginCenter.Scheme.ASSETS.crop(request.uri));
        onInstallResult(request, result, listener, start, true);
    }

    @Override
    protected void installPluginInFile(PluginRequest request, boolean replace, InstallListener listener) {
        PluginManager.logInfo("[installPluginInFile] START, %s, version: %s",
                request.packageName, request.versionName);
        PluginTracker.trackInstallStart(request.packageName, request.versionName, false);
        long start = SystemClock.elapsedRealtime();

        PluginResult result = PhantomCore.getInstance().installFromFile(PluginCenter.Scheme.FILE.crop(request.uri),
                request.packageName, request.versionName, replace);
        onInstallResult(request, result, listener, start, false);
    }

    private void onInstallResult(PluginRequest request, PluginResult result,
                                 final InstallListener listener, long start, final boolean inAssets) {
        if (result.isSuccess()) {
            final PluginPackage pkg = result.pluginPackage;
            // Integer.MIN_VALUE marks the interval as unknown, used for assets installs or a
            // missing uri.
            long modifiedAtInterval = Integer.MIN_VALUE;
            // For example, a file last modified 5000 ms ago gives 5000; if the file no longer
            // exists, lastModified returns 0 and the interval becomes the current epoch time in
            // milliseconds.
            if (!inAssets && request.uri != null) {
                // The uri carries the file scheme, which is cropped before the file is read.
                modifiedAtInterval = System.currentTimeMillis() - (new File(PluginCenter.Scheme.FILE.crop(request.uri)).lastModified());
            }
            PluginTracker.trackInstallSuccess(pkg.packageName, pkg.versionName, inAssets, result.code, SystemClock.elapsedRealtime() - start, modifiedAtInterval);
            PluginManager.logInfo("[%s] SUCCESS, %s, version: %s, status: %s",
                    inAssets ? "installPluginInAssets" : "installPluginInFile",
                    pkg.packageName, pkg.versionName, result.toString());
            // The backup copy runs on a background thread, so it may still be in progress when the
            // listener below is told of success.
            updateBackupAsync(request, inAssets);
            listener.onInstallSuccess(toPluginInfo(pkg));
        } else {
            final String exceptionMsg = String.format("install %s fault: %s", request.packageName, result.toString());
            PluginManager.logPluginManager("[%s] EXCEPTION, %s,version: %s, exception: %s",
                    inAssets ? "installPluginInAssets" : "installPluginInFile",
                    request.packageName, request.versionName, exceptionMsg);
            PluginTracker.trackInstallFail(request.packageName, request.versionName, inAssets,
                    SystemClock.elapsedRealtime() - start, String.valueOf(result.code), exceptionMsg);
            // The error code is the string form of result.code, matching what is tracked.
            listener.onInstallFail(request, String.valueOf(result.code), exceptionMsg);
        }
    }

    private void updateBackupAsync(final PluginRequest request, final boolean inAssets) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The manager is looked up when the task runs rather than taken from the
                // packageManager field; if none is available, the backup is skipped and only a log
                // line is written.
                BasePackageManager pm = PluginManager.getInstance().getPluginPackageManager();
                if (pm == null) {
                    PluginManager.logPluginManager("[updatePluginBackupAsync] error, package manager is null");
                } else {
                    pm.updatePackage(request, inAssets);
                }
            }
        });
    }

    private PluginInfo toPluginInfo(PluginPackage pkg) {
        PluginInfo info = new PluginInfo();
        info.packageName = pkg.packageName;
        info.pluginPackage = pkg;
        info.installed = true;
        info.versionName = pkg.versionName;
        info.versionCode = pkg.versionCode;
        // An empty package name is reported but the info is still passed to the listener.
        if (TextUtils.isEmpty(info.packageName)) {
            CrashReporter.report(new RuntimeException("Invalid plugin with empty packageName"));
        }
        return info;
    }
}
