/*
 * Installs and starts plugins, and keeps one in-flight install per plugin package name.
 * installPlugin creates a SchemeInstaller and passes this manager to it as the listener. The
 * manager then fans each start, success or failure event out to every listener registered for that
 * package. A final success or failure clears both the listener list and the installer entry, so
 * the next request starts a fresh install. Subclasses supply the installer and the start step, and
 * a copy of each installed apk is kept in a private backup directory.
 */
package com.solnorix.plugin.sdk.pm;

import android.content.Context;
import android.util.TimingLogger;

import com.solnorix.crash.CrashReporter;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.listener.InstallListener;
import com.solnorix.plugin.sdk.listener.StartListener;
import com.solnorix.plugin.sdk.plugincenter.PluginCenter;
import com.solnorix.plugin.sdk.track.FileCreateException;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.IoCloser;
import com.solnorix.utils.io.thirdparty.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 插件安装的统一入口
 */
public abstract class BasePackageManager implements InstallListener, PackageEventListener {
    protected final Context context;
    /**
     * Holds one "<packageName>.apk" copy per installed plugin, written by updatePackage and read
     * by getInstalledApk.
     */
    private final File pluginBackupDir;//backup directory of original plugin apk

    /**
     * Installer per plugin package name; an entry exists only while that package's install is
     * running, which is how duplicate requests are detected.
     */
    private final Hashtable<String, SchemeInstaller> installers;
    // key: packageName of plugin
    private final Hashtable<String, List<InstallListener>> callbacks;

    public BasePackageManager(Context context) throws Exception {
        // TimingLogger writes its splits only when the "Performance" tag is loggable at VERBOSE
        // level, so this timing usually costs nothing in output.
        TimingLogger perf = new TimingLogger("Performance", "PackageManager#init");
        this.context = context;

        perf.addSplit("context");

        perf.addSplit("get install bundle");

        perf.addSplit("set debug mode");

        pluginBackupDir = new File(this.context.getFilesDir(), "plugin_original_packages");
        // If the directory cannot be created, the failure is reported and logged but not thrown,
        // so construction still succeeds and later backup writes fail with an IOException.
        if (!pluginBackupDir.exists() && !pluginBackupDir.mkdirs()) {
            FileCreateException e = new FileCreateException(pluginBackupDir.getAbsolutePath(), false);
            CrashReporter.report(e);
            e.printStackTrace();
            LogUtil.logVerbose("PackageManager", e);
        }

        installers = new Hashtable<>();
        callbacks = new Hashtable<>();

        perf.dumpToLog();
    }

    /**
     * Prepares and starts an installed plugin.
     */
    public final void install(PluginInfo info, StartListener listener, boolean firstStart) {
        // Preparation for the package must happen before the subclass starts it.
        PluginLaunchHelper.getInstance().prepare(context, info.packageName);
        startBundle(info, listener, firstStart);
    }

    protected abstract void startBundle(PluginInfo info, StartListener listener, boolean firstStart);

    public abstract String getHostPackage();

    /**
     * Install plugin.
     *
     * @param request The plugin
     */
    public void installPlugin(PluginRequest request, boolean replace, InstallListener listener) {
        SchemeInstaller installer;

        // Looking up, creating and registering under one lock ensures two concurrent requests for
        // the same package cannot both create an installer.
        synchronized (this) {
            installer = installers.get(request.packageName);
            // check
            if (installer != null) {
                // An install is already running, so this caller only joins its listener list and
                // is notified when that install finishes.
                addCallback(request.packageName, listener);
                return;
            }

            installer = createInstaller();
            // add
            installers.put(request.packageName, installer);
            addCallback(request.packageName, listener);
        }
        // Runs outside the lock, so other threads can register listeners while the install
        // proceeds; results come back through this manager's InstallListener methods.
        installer.install(request, replace, this);
    }

    protected abstract SchemeInstaller createInstaller();

    public synchronized void addCallback(String packageName, InstallListener listener) {
        List<InstallListener> listeners = callbacks.get(packageName);
        if (listeners == null) {
            listeners = new ArrayList<>();
            callbacks.put(packageName, listeners);
        }
        // Uses equals, so registering the same listener twice for one package still yields a
        // single notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized List<InstallListener> getCallbacks(String packageName) {
        List<InstallListener> listeners = callbacks.get(packageName);
        // Returns a copy so callers can iterate without holding the lock and without being
        // affected by listeners added concurrently; an unknown package gives an empty list.
        return listeners == null ? new ArrayList<InstallListener>() : new ArrayList<>(listeners);
    }

    @Override
    public void onInstallStart(PluginRequest request) {
        List<InstallListener> listeners = getCallbacks(request.packageName);
        for (InstallListener listener : listeners) {
            listener.onInstallStart(request);
        }
    }

    @Override
    public void onInstallSuccess(PluginInfo plugin) {
        List<InstallListener> listeners;
        // Snapshot and removal are atomic: a listener added after this block finds no installer
        // and triggers a new install instead of being silently dropped.
        synchronized (this) {
            listeners = getCallbacks(plugin.packageName);
            removeCallbacks(plugin.packageName);
        }
        for (InstallListener listener : listeners) {
            listener.onInstallSuccess(plugin);
        }
    }

    @Override
    public void onInstallFail(PluginRequest request, String errorCode, String exceptionMsg) {
        List<InstallListener> listeners;
        synchronized (this) {
            listeners = getCallbacks(request.packageName);
            removeCallbacks(request.packageName);
        }
        for (InstallListener listener : listeners) {
            listener.onInstallFail(request, errorCode, exceptionMsg);
        }
    }

    /**
     * Clearing the installer entry as well is what allows a later installPlugin for this package
     * to start over.
     */
    private synchronized void removeCallbacks(String packageName) {
        callbacks.remove(packageName);
        installers.remove(packageName);
    }

    /**
     * Copies the plugin source, from assets or from a file path taken from the request uri, to the
     * backup apk path, overwriting any earlier copy. An IOException is logged and reported rather
     * than thrown, and both streams are closed in every case.
     */
    void updatePackage(PluginRequest request, boolean inAssets) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            if(inAssets) {
                input = context.getAssets().open(PluginCenter.Scheme.ASSETS.crop(request.uri));
            } else {
                input = new FileInputStream(PluginCenter.Scheme.FILE.crop(request.uri));
            }
            output = new FileOutputStream(getBackupApkPath(request.packageName));
            StreamUtils.copy(input, output);
            PluginManager.logInfo("[updatePackage] success, packageName: %s, versionName: %s, assets: %s", request.packageName, request.versionName, inAssets);
        } catch (IOException ex) {
            ex.printStackTrace();
            PluginManager.logPluginManager("[updatePackage], exception: %s", ex);
            CrashReporter.report(ex);
        } finally {
            IoCloser.closeQuietly(input);
            IoCloser.closeQuietly(output);
        }
    }

    private String getBackupApkPath(String pluginPackageName) {
        // For example, "com.example.foo" maps to
        // <filesDir>/plugin_original_packages/com.example.foo.apk.
        return new File(pluginBackupDir, pluginPackageName + ".apk").getAbsolutePath();
    }

    public File getInstalledApk(String pluginPackageName) {
        File originalApkFile = new File(getBackupApkPath(pluginPackageName));
        // Null means no backup copy has been written for this package.
        return originalApkFile.exists() ? originalApkFile : null;
    }
}
