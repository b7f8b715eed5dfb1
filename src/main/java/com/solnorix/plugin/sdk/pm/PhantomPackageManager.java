/*
 * Connects the base package manager to the phantom framework. It reads installed packages from
 * PhantomCore and turns each one into a PluginInfo that keeps the underlying PluginPackage. That
 * PluginPackage is what startBundle later starts. Each install request gets a new PluginInstaller.
 */
package com.solnorix.plugin.sdk.pm;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solnorix.crash.CrashReporter;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.listener.StartListener;
import com.solnorix.plugin.sdk.track.PluginTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package manager backed by the phantom framework.
 */
public class PhantomPackageManager extends BasePackageManager {
    public PhantomPackageManager(Context context) throws Exception {
        super(context);
    }

    @Override
    public List<PluginInfo> getInstalledPlugins() {
        List<PluginPackage> pkgs = PhantomCore.getInstance().getInstalledPackages();
        List<PluginInfo> pluginInfos;
        // A null result from PhantomCore becomes an empty, immutable list; null entries in a
        // non-null list are skipped.
        if (pkgs == null) {
            pluginInfos = Collections.emptyList();
        } else {
            pluginInfos = new ArrayList<>(pkgs.size());
            for (PluginPackage pkg : pkgs) {
                if (pkg != null) {
                    pluginInfos.add(toPluginInfo(pkg));
                }
            }
        }
        return pluginInfos;
    }

    @Override
    public PluginInfo getPlugin(String pluginPkgName) {
        PluginPackage pkg = PhantomCore.getInstance().getInstalledPackage(pluginPkgName);
        return pkg == null ? null : toPluginInfo(pkg);
    }

    private PluginInfo toPluginInfo(PluginPackage pkg) {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.packageName = pkg.packageName;
        pluginInfo.pluginPackage = pkg;
        pluginInfo.installed = true;
        pluginInfo.versionCode = pkg.versionCode;
        pluginInfo.versionName = pkg.versionName;
        // An empty package name is reported but the info is still returned, so callers may receive
        // it.
        if (TextUtils.isEmpty(pluginInfo.packageName)) {
            CrashReporter.report(new RuntimeException("Invalid plugin with empty packageName"));
        }
        return pluginInfo;
    }

    @Override
    public String getHostPackage() {
        return PhantomCore.getHostPackageName();
    }

    @Override
    protected void startBundle(PluginInfo info, StartListener listener, boolean firstStart) {
        // elapsedRealtime is monotonic, so the tracked duration is unaffected by wall-clock
        // changes.
        long start = SystemClock.elapsedRealtime();

        // Relies on pluginPackage being set, as toPluginInfo does; a PluginInfo built without it
        // fails here with a NullPointerException.
        PluginPackage pkg = info.pluginPackage;
        // An already started package is treated as success without starting it again.
        boolean ok = pkg.isStarted();
        if (!ok) {
            ok = pkg.start();
        }
        if (ok) {
            PluginManager.logInfo("[startBundle] SUCCESS, %s, version: %s, firstStart: %s", info.packageName, info.versionName, firstStart);
            PluginTracker.trackStartSuccess(info.packageName, info.versionName, SystemClock.elapsedRealtime() - start, firstStart);
            listener.onStartSuccess(info);
        } else {
            PluginManager.logPluginManager("[startBundle] ERROR, %s, version: %s, firstStart: %s", info.packageName, info.versionName, firstStart);
            String exceptionMsg = String.format("start %s fault!!", info.packageName);
            // No error code is available on this path, so null is passed to both the tracker and
            // the listener.
            PluginTracker.trackStartFail(info.packageName, info.versionName, SystemClock.elapsedRealtime() - start, null, exceptionMsg, firstStart);
            listener.onStartFail(info, null, exceptionMsg);
        }
    }

    @Override
    protected SchemeInstaller createInstaller() {
        return new PluginInstaller(context, this);
    }
}
