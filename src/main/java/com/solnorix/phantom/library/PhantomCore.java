// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.log.ILogReport;
import com.solnorix.phantom.library.a.OnlineConfig;
import com.solnorix.phantom.library.a.StartHandler;
import com.solnorix.phantom.library.b.PhantomReport;
import com.solnorix.phantom.library.b.Reporter;
import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.phantom.library.pm.PluginResult;
import com.solnorix.phantom.library.push.NotificationHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * The plugin core: keeps the registry of installed plugins (package, version, apk path), installs
 * them from a file or from the assets into the app's files, starts them and opens their
 * activities.
 *
 * <p>A plugin apk is not loaded into the process: a started plugin is one whose apk is in place
 * and that has been marked started; its activities are opened by starting their intents.
 */
public final class PhantomCore {
    private static final String TAG = "PhantomCore";
    /**
     * Version of the core; from 10000 up, plugin activities are opened through the core.
     */
    private static final int VERSION_CODE = 10100;
    private static final String PREFS = "phantom_core";
    private static final String KEY_PACKAGES = "packages";
    private static final String KEY_PENDING_UNINSTALL = "pending_uninstall";
    private static final String APK_NAME = "base.apk";

    private static volatile PhantomCore instance;

    private Context context;
    private Config config;
    private File pluginsDir;
    private SharedPreferences prefs;
    /**
     * key: package name. Guarded by this.
     */
    private final Map<String, PluginPackage> packages = new LinkedHashMap<>();
    /**
     * "package:versionCode" of the versions started in this process.
     */
    private final Set<String> startedVersions = Collections.synchronizedSet(new HashSet<String>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean initialized;

    private PhantomCore() {
    }

    public static PhantomCore getInstance() {
        if (instance == null) {
            synchronized (PhantomCore.class) {
                if (instance == null) {
                    instance = new PhantomCore();
                }
            }
        }
        return instance;
    }

    /**
     * @return the version code of the core
     */
    public static int getVersionCode() {
        return VERSION_CODE;
    }

    /**
     * @return the package name of the host app, null before the core is started
     */
    public static String getHostPackageName() {
        PhantomCore core = instance;
        return core == null || core.context == null ? null : core.context.getPackageName();
    }

    /**
     * Starts the core: registers the host services and the log report, reads the registry and
     * carries out the uninstalls left pending by the last run.
     */
    public synchronized void init(Context context, Config config) {
        if (initialized) {
            return;
        }
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.config = config == null ? new Config() : config;
        PhantomReport.setReporter(this.config.reporter);
        if (this.config.logReport != null) {
            CommunicationServiceManager.setLogReport(this.config.logReport);
        }
        String hostPackage = this.context.getPackageName();
        for (Object service : this.config.services) {
            CommunicationServiceManager.registerService(hostPackage, service);
        }
        pluginsDir = new File(this.context.getFilesDir(), "phantom/plugins");
        if (!pluginsDir.exists() && !pluginsDir.mkdirs()) {
            log(Log.ERROR, "can not create " + pluginsDir);
        }
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        loadPackages();
        removePendingUninstalls();
        initialized = true;
        log(Log.INFO, "started, host: " + hostPackage + ", plugins: " + packages.keySet());
    }

    /**
     * @return a Context for the plugin's views, based on the activity
     * @throws IllegalStateException when the plugin is not installed or can not be started
     */
    public Context createPluginContext(Activity activity, final String packageName) {
        final PluginPackage pkg = getInstalledPackage(packageName);
        if (pkg == null) {
            throw new IllegalStateException("plugin " + packageName + " is not installed");
        }
        if (!pkg.start()) {
            throw new IllegalStateException("plugin " + packageName + " can not be started");
        }
        return new ContextWrapper(activity) {
            @Override
            public String getPackageCodePath() {
                return pkg.path;
            }

            @Override
            public String getPackageResourcePath() {
                return pkg.path;
            }
        };
    }

    /**
     * @return true when the plugin is installed
     */
    public boolean isInstalled(String packageName) {
        return getInstalledPackage(packageName) != null;
    }

    /**
     * Uninstalls the plugin. A started plugin stays in use until the process ends; its files go
     * at the next start of the core.
     */
    public void uninstall(String packageName) {
        PluginPackage pkg;
        synchronized (this) {
            pkg = packages.remove(packageName);
            if (pkg == null) {
                return;
            }
            savePackages();
            if (pkg.isStarted()) {
                addPendingUninstall(pkg);
            }
        }
        if (!pkg.isStarted()) {
            deleteVersion(pkg);
        }
        log(Log.INFO, "uninstalled " + pkg + (pkg.isStarted() ? " (files removed at next start)" : ""));
    }

    /**
     * @return the installed package, or null
     */
    public synchronized PluginPackage getInstalledPackage(String packageName) {
        return packageName == null ? null : packages.get(packageName);
    }

    /**
     * @return the update tags of the installed plugins, as the start handler gives them
     */
    public Set<String> getUpdateTags() {
        Set<String> tags = new HashSet<>();
        StartHandler handler = config == null ? null : config.startHandler;
        if (handler != null) {
            for (PluginPackage pkg : getInstalledPackages()) {
                Set<String> pkgTags = handler.getUpdateTags(pkg.packageName);
                if (pkgTags != null) {
                    tags.addAll(pkgTags);
                }
            }
        }
        return tags;
    }

    /**
     * @return the installed packages
     */
    public synchronized List<PluginPackage> getInstalledPackages() {
        return new ArrayList<>(packages.values());
    }

    /**
     * Installs a plugin from the assets. The asset's file name carries the package and version
     * code: "&lt;package&gt;_&lt;versionCode&gt;.apk", e.g. "plugins/com.foo_10203.apk".
     */
    public PluginResult installFromAssets(String assetPath) {
        if (!initialized) {
            return new PluginResult(PluginResult.ERROR_NOT_INITIALIZED, null, "core not started");
        }
        String fileName = assetPath == null ? "" : new File(assetPath).getName();
        int sep = fileName.lastIndexOf('_');
        int code;
        try {
            code = Integer.parseInt(fileName.substring(sep + 1, fileName.length() - ".apk".length()));
        } catch (RuntimeException e) {
            return new PluginResult(PluginResult.ERROR_INVALID_PACKAGE, null, "asset name carries no package and version: " + assetPath);
        }
        if (sep <= 0 || !fileName.endsWith(".apk")) {
            return new PluginResult(PluginResult.ERROR_INVALID_PACKAGE, null, "asset name carries no package and version: " + assetPath);
        }
        String packageName = fileName.substring(0, sep);
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return install(in, packageName, versionName(code), code, false);
        } catch (IOException e) {
            return new PluginResult(PluginResult.ERROR_FILE_NOT_FOUND, null, assetPath + ": " + e.getMessage());
        } finally {
            close(in);
        }
    }

    /**
     * Installs a plugin from an apk file.
     *
     * @param replace true to install even when the same or a newer version is installed
     */
    public PluginResult installFromFile(String path, String packageName, String versionName, boolean replace) {
        if (!initialized) {
            return new PluginResult(PluginResult.ERROR_NOT_INITIALIZED, null, "core not started");
        }
        if (TextUtils.isEmpty(packageName)) {
            return new PluginResult(PluginResult.ERROR_INVALID_PACKAGE, null, "no package name");
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return new PluginResult(PluginResult.ERROR_FILE_NOT_FOUND, null, "no file " + path);
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return install(in, packageName, versionName, versionCode(versionName), replace);
        } catch (IOException e) {
            return new PluginResult(PluginResult.ERROR_FILE_NOT_FOUND, null, path + ": " + e.getMessage());
        } finally {
            close(in);
        }
    }

    private PluginResult install(InputStream in, String packageName, String versionName, int versionCode, boolean replace) {
        PluginPackage old = getInstalledPackage(packageName);
        if (old != null && !replace && new File(old.path).isFile()) {
            if (old.versionCode == versionCode) {
                return new PluginResult(PluginResult.ALREADY_INSTALLED, old, null);
            }
            if (config.checkVersion && old.versionCode > versionCode) {
                return new PluginResult(PluginResult.ERROR_LOWER_VERSION, null,
                        "installed " + old.versionName + " is newer than " + versionName);
            }
        }
        File dir = new File(pluginsDir, packageName + "/" + versionCode);
        File apk = new File(dir, APK_NAME);
        File tmp = new File(dir, APK_NAME + ".tmp");
        OutputStream out = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("can not create " + dir);
            }
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (config.verifyPackage && !isApk(tmp)) {
                deleteQuietly(tmp);
                return new PluginResult(PluginResult.ERROR_INVALID_PACKAGE, null, packageName + " is not an apk");
            }
            if (apk.exists() && !apk.delete() || !tmp.renameTo(apk)) {
                throw new IOException("can not write " + apk);
            }
        } catch (IOException e) {
            deleteQuietly(tmp);
            PhantomReport.log(TAG, "install " + packageName + " fault: " + e);
            return new PluginResult(PluginResult.ERROR_COPY_FAILED, null, e.getMessage());
        } finally {
            close(out);
        }

        PluginPackage pkg = new PluginPackage(packageName, versionName, versionCode, apk.getAbsolutePath());
        synchronized (this) {
            packages.put(packageName, pkg);
            savePackages();
            if (old != null && old.versionCode != versionCode && old.isStarted()) {
                addPendingUninstall(old);
            }
        }
        if (old != null && old.versionCode != versionCode && !old.isStarted()) {
            deleteVersion(old);
        }
        log(Log.INFO, "installed " + pkg);
        return new PluginResult(PluginResult.INSTALLED, pkg, null);
    }

    /**
     * Starts the package: called by {@link PluginPackage#start()}.
     *
     * @return true when it is started
     */
    public boolean startPackage(PluginPackage pkg) {
        String key = pkg.packageName + ":" + pkg.versionCode;
        boolean firstStart = !startedVersions.contains(key);
        List<PluginLifecycleListener> listeners = config == null ? Collections.<PluginLifecycleListener>emptyList() : config.listeners;
        for (PluginLifecycleListener listener : listeners) {
            listener.onPluginStartBegin(pkg.packageName, firstStart);
            listener.onPackageLoadBegin(pkg, firstStart);
        }
        // The plugin's own code can't run here: the start is the check that its apk is in place.
        if (pkg.path != null && new File(pkg.path).isFile()) {
            pkg.setStarted(true);
            startedVersions.add(key);
            PluginResult result = new PluginResult(PluginResult.STARTED, pkg, null);
            for (PluginLifecycleListener listener : listeners) {
                listener.onPackageLoadSuccess(pkg, firstStart);
                listener.onPluginStartSuccess(pkg.packageName, firstStart, result);
            }
            log(Log.INFO, "started " + pkg);
            return true;
        }
        IOException error = new IOException("no apk for " + pkg);
        PluginResult result = new PluginResult(PluginResult.ERROR_FILE_NOT_FOUND, null, error.getMessage());
        for (PluginLifecycleListener listener : listeners) {
            listener.onPackageLoadFail(pkg, firstStart, error);
            listener.onPluginStartFail(pkg.packageName, firstStart, result);
        }
        log(Log.WARN, error.getMessage());
        return false;
    }

    /**
     * Opens an activity; one of a plugin that is not started yet is opened once the plugin is
     * started.
     */
    public void startActivity(final Context context, final Intent intent) {
        startWhenReady(intent, new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                toHostStandIn(intent);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens an activity for a result, the same way as {@link #startActivity(Context, Intent)}.
     */
    public void startActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        startWhenReady(intent, new Runnable() {
            @Override
            public void run() {
                toHostStandIn(intent);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * No plugin code runs here: a plugin activity that the host declares under the same class name
     * (a stand-in of it, stubs/java) is opened in the host.
     */
    private void toHostStandIn(Intent intent) {
        if (intent.getComponent() == null || context == null) {
            return;
        }
        Intent local = new Intent().setClassName(context.getPackageName(), intent.getComponent().getClassName());
        if (context.getPackageManager().resolveActivity(local, 0) != null) {
            intent.setComponent(local.getComponent());
        }
    }

    private void startWhenReady(Intent intent, final Runnable start) {
        String packageName = intent.getComponent() != null
                ? intent.getComponent().getPackageName() : intent.getPackage();
        if (packageName == null || context == null || packageName.equals(context.getPackageName())) {
            start.run();
            return;
        }
        PluginPackage pkg = getInstalledPackage(packageName);
        if (pkg != null && pkg.start()) {
            start.run();
            return;
        }
        StartHandler handler = config == null ? null : config.startHandler;
        if (handler == null) {
            start.run();
            return;
        }
        handler.startPlugin(packageName, new StartHandler.StartCallback() {
            @Override
            public void onStartSuccess(String pluginName) {
                mainHandler.post(start);
            }

            @Override
            public void onInstallFail(String pluginName, String errorCode, String errorMsg) {
                log(Log.WARN, "open activity of " + pluginName + ", install fault: " + errorCode + " " + errorMsg);
            }

            @Override
            public void onStartFail(String pluginName, String errorCode, String errorMsg) {
                log(Log.WARN, "open activity of " + pluginName + ", start fault: " + errorCode + " " + errorMsg);
            }
        });
    }

    private void loadPackages() {
        packages.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_PACKAGES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PluginPackage pkg = new PluginPackage(item.getString("pn"), item.optString("vn"), item.optInt("vc"), item.optString("path"));
                if (new File(pkg.path).isFile()) {
                    packages.put(pkg.packageName, pkg);
                }
            }
        } catch (JSONException e) {
            log(Log.ERROR, "bad registry: " + e);
        }
    }

    private void savePackages() {
        JSONArray array = new JSONArray();
        try {
            for (PluginPackage pkg : packages.values()) {
                array.put(new JSONObject().put("pn", pkg.packageName).put("vn", pkg.versionName).put("vc", pkg.versionCode).put("path", pkg.path));
            }
        } catch (JSONException e) {
            log(Log.ERROR, "can not save registry: " + e);
        }
        prefs.edit().putString(KEY_PACKAGES, array.toString()).apply();
    }

    private void addPendingUninstall(PluginPackage pkg) {
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_PENDING_UNINSTALL, "[]"));
            array.put(new JSONObject().put("pn", pkg.packageName).put("vc", pkg.versionCode).put("path", pkg.path));
            prefs.edit().putString(KEY_PENDING_UNINSTALL, array.toString()).apply();
        } catch (JSONException e) {
            log(Log.ERROR, "can not save pending uninstall: " + e);
        }
    }

    private void removePendingUninstalls() {
        JSONArray array;
        try {
            array = new JSONArray(prefs.getString(KEY_PENDING_UNINSTALL, "[]"));
        } catch (JSONException e) {
            array = new JSONArray();
        }
        prefs.edit().remove(KEY_PENDING_UNINSTALL).apply();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String name = item.optString("pn");
            int version = item.optInt("vc");
            PluginPackage installed = packages.get(name);
            // The version may have been installed again since it was left pending.
            if (installed == null || installed.versionCode != version) {
                deleteVersion(new PluginPackage(name, null, version, item.optString("path")));
            }
            for (PluginLifecycleListener listener : config.listeners) {
                listener.onPendingUninstallDone(name, version);
            }
        }
    }

    private void deleteVersion(PluginPackage pkg) {
        if (pkg.path != null) {
            deleteQuietly(new File(pkg.path).getParentFile());
        }
    }

    private static void deleteQuietly(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteQuietly(child);
            }
        }
        if (!file.delete()) {
            Log.w(TAG, "can not delete " + file);
        }
    }

    private static boolean isApk(File file) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * "1.2.3" gives 10203; a name that is not numeric gives 0.
     */
    private static int versionCode(String versionName) {
        if (versionName == null) {
            return 0;
        }
        String[] parts = versionName.split("\\.");
        int code = 0;
        try {
            for (int i = 0; i < 3; i++) {
                code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return code;
    }

    /**
     * 10203 gives "1.2.3".
     */
    private static String versionName(int versionCode) {
        return (versionCode / 10000) + "." + (versionCode / 100 % 100) + "." + (versionCode % 100);
    }

    private void log(int priority, String message) {
        int level = config == null ? Log.INFO : config.logLevel;
        if (config != null && config.onlineConfig != null) {
            try {
                level = Integer.parseInt(config.onlineConfig.getValue("phantom_log_level", String.valueOf(level)));
            } catch (NumberFormatException ignored) {
            }
        }
        if (config != null && config.debug || priority >= level) {
            Log.println(priority, TAG, message);
            if (priority >= level) {
                PhantomReport.log(TAG, message);
            }
        }
    }

    /**
     * Settings of the core, given to {@link PhantomCore#init(Context, Config)}.
     */
    public static class Config {
        int logLevel = Log.INFO;
        boolean debug;
        boolean verifyPackage;
        boolean checkVersion;
        Reporter reporter;
        ILogReport logReport;
        OnlineConfig onlineConfig;
        StartHandler startHandler;
        NotificationHandler pushHandler;
        final List<PluginLifecycleListener> listeners = new ArrayList<>();
        final List<Object> services = new ArrayList<>();

        /**
         * Lowest android.util.Log priority that the core reports.
         */
        public Config setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Debug mode: every log line of the core goes to the log.
         */
        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Checks that an installed file is an apk (a zip holding AndroidManifest.xml).
         */
        public Config setVerifyPackage(boolean verifyPackage) {
            this.verifyPackage = verifyPackage;
            return this;
        }

        /**
         * Refuses to install a version lower than the installed one, unless replacing.
         */
        public Config setCheckVersion(boolean checkVersion) {
            this.checkVersion = checkVersion;
            return this;
        }

        public Config setReporter(Reporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public Config setLogReport(ILogReport logReport) {
            this.logReport = logReport;
            return this;
        }

        public Config setOnlineConfig(OnlineConfig onlineConfig) {
            this.onlineConfig = onlineConfig;
            return this;
        }

        /**
         * Starts plugins whose activities are opened before they are started.
         */
        public Config setStartHandler(StartHandler startHandler) {
            this.startHandler = startHandler;
            return this;
        }

        /**
         * Builds and posts plugins' push notifications.
         */
        public Config setPushHandler(NotificationHandler pushHandler) {
            this.pushHandler = pushHandler;
            return this;
        }

        public Config addListener(PluginLifecycleListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            return this;
        }

        /**
         * A host service offered to plugins; registered under the host's package name.
         */
        public Config addService(Object service) {
            if (service != null) {
                services.add(service);
            }
            return this;
        }
    }
}
