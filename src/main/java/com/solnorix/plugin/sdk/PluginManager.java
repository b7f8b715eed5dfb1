/*
 * Singleton that runs the plugin lifecycle: init wires the plugin core, package manager, plugin
 * center and auto-update strategy together. Until init succeeds, the operations that use these
 * components fail through their listener or return null. Starting a plugin runs on a background
 * executor and chooses between launching the installed copy, installing a newer local package
 * first, or downloading one when nothing local meets the requested version. installedVersions and
 * lastStartedVersions remember versions per package, so start events can be tracked as first
 * starts or upgrades. Version reporting is throttled to once every three minutes.
 */
package com.solnorix.plugin.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TimingLogger;

import com.solnorix.concurrent.BackgroundExecutor;
import com.solnorix.crash.CrashReporter;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.phantom.library.PluginLifecycleListener;
import com.solnorix.plugin.sdk.apkmanager.repository.RepositoryListener;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.listener.InstallListener;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.listener.StartListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.progress.ProgressNotifier;
import com.solnorix.plugin.sdk.dialog.DialogCreator;
import com.solnorix.plugin.sdk.plugincenter.PendingUninstallStore;
import com.solnorix.plugin.sdk.plugincenter.PluginCenter;
import com.solnorix.plugin.sdk.plugincenter.ui.ForceUpdateDialogActivity;
import com.solnorix.plugin.sdk.plugincenter.ui.PluginCenterActivity;
import com.solnorix.plugin.sdk.pm.BasePackageManager;
import com.solnorix.plugin.sdk.pm.PhantomPackageManager;
import com.solnorix.plugin.sdk.track.PluginTracker;
import com.solnorix.plugin.sdk.utils.VersionUtils;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.DeviceUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;
import com.solnorix.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 插件管理框架
 */
public final class PluginManager implements PluginLifecycleListener {
    // 版本上报的最小间隔（ms）
    private static final long MIN_CHECK_INTERVAL = 3 * 60 * 1000;

    /**
     * Application context taken from the config in init; null before init.
     */
    private Context context;
    /**
     * Volatile so that readers outside the lock, such as doStartPlugin on background threads, see
     * the value init writes under the lock.
     */
    private volatile boolean initialized;

    private PluginManagerConfig config;
    private PluginCenter pluginCenter;
    private BasePackageManager packageManager;
    private com.solnorix.plugin.sdk.autoupdate.AutoUpdateStrategy autoUpdateStrategy;
    private PendingUninstallStore pluginStore;

    /**
     * Packages for which doStartPlugin skips the force-update dialog and may install a newer local
     * package even while the installed record reports isInstalled().
     */
    private List<String> ignoredPlugins;
    private String sdkVersion;
    private long lastCheckTime;
    /**
     * Version name last launched per package in this process, used by launchPlugin to decide
     * firstStart; it is a plain HashMap, so every access synchronizes on the map itself.
     */
    private final Map<String, String> installedVersions = new HashMap<>();
    /**
     * Version name each package had just before an install began, written by updateHostVersion and
     * read by trackBundleStart; a Hashtable, so single reads and writes are synchronized.
     */
    private final Map<String, String> lastStartedVersions = new Hashtable<>();

    @SuppressLint("StaticFieldLeak")
    private static volatile PluginManager instance;

    private PluginManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * the instance exists, and the second check inside the lock stops two threads from both
     * creating one.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public static synchronized boolean isCreated() {
        return instance != null;
    }

    public static void logInfo(String msg, Object... args) {
        LogUtil.logDebug("WLQQPlugin", formatMessage(msg, args));
    }

    public static void logPluginManager(String msg, Object... args) {
        LogUtil.logDebug("WLQQPlugin", formatMessage("[PluginManager] " + msg, args));
    }

    /**
     * Skips String.format when there are no arguments, so a message holding a literal percent sign
     * is logged as is instead of being parsed as a format.
     */
    private static String formatMessage(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(Locale.CHINA, msg, args);
    }

    /**
     * 检查插件管理框架是否初始化完成
     *
     * @return true: 已经初始化完成；false：没有初始化
     */
    public synchronized boolean isReady() {
        return initialized;
    }

    /**
     * 初始化插件管理框架
     */
    public synchronized void init(PluginManagerConfig config) throws Throwable {
        long t1 = System.currentTimeMillis();
        PluginTracker.trackInitStart();
        this.config = config;
        // The config is replaced and init start is tracked on every call, but components are built
        // only while initialized is false; a later call just swaps the config that doStartPlugin
        // reads for its tracking callback.
        if (!initialized) {
            try {
                context = config.getContext();
                TimingLogger logger = new TimingLogger("Performance", "PluginManager#init");

                // The core config receives this manager's push handler, start handler and this
                // manager as lifecycle listener before the core is initialized, so the core can
                // call the lifecycle methods at the end of this class; a null phantom config makes
                // this throw, which the catch reports and rethrows.
                PhantomCore.Config phantomConfig = config.getPhantomConfig();
                phantomConfig.setPushHandler(new PushNotificationHandler(context));
                phantomConfig.setStartHandler(new PhantomStartHandler());
                phantomConfig.addListener(this);
                PhantomCore.getInstance().init(context.getApplicationContext(), phantomConfig);
                logger.addSplit("phantom core init");

                packageManager = new PhantomPackageManager(context);
                logger.addSplit("PackageManager init");

                pluginStore = new PendingUninstallStore(context);
                pluginCenter = new PluginCenter(packageManager, pluginStore);
                pluginCenter.setUpdateRequester(config.getUpdateRequester());
                pluginCenter.setStatusRequester(config.getStatusRequester());
                pluginCenter.setHostInfoProvider(config.getHostInfoProvider());
                logger.addSplit("PluginCenter init");

                sdkVersion = packageManager.getHostPackage();
                logger.addSplit("init sdk version");

                // Must be set before installPlugins below, which would otherwise fail straight
                // away with SDK_NOT_INITIALIZED, and before getPlugin, which returns null while
                // the flag is false.
                initialized = true;
                autoUpdateStrategy = new com.solnorix.plugin.sdk.autoupdate.AutoUpdateStrategy(context, packageManager, pluginCenter);
                logger.addSplit("init PluginAutoUpdateStrategy");

                ignoredPlugins = config.getExcludedPlugins();
                List<String> plugins = config.getPlugins();
                // The configured plugin names are installed in the background, each only if the
                // plugin center holds a newer package than the installed one; results go to a bare
                // PluginEventAdapter.
                String[] excludePlugins = plugins.toArray(new String[plugins.size()]);
                installPlugins(new PluginEventListener.PluginEventAdapter(), excludePlugins);
                if (config.isAutoInstallAssets()) {
                    checkUpdatesAsync();
                }
                logger.addSplit("install installAssetsPlugins async: " + plugins);

                scheduleVersionTrack();
                logger.addSplit("trackPluginVersionIfNeededAsync");

                logger.dumpToLog();
                PluginTracker.trackInitSuccess(System.currentTimeMillis() - t1);
            } catch (Throwable t) {
                // Attaches the device uuid to crash reports when the context is already set,
                // reports and tracks the failure with its elapsed time, then rethrows so the
                // caller sees init fail.
                if (context != null) {
                    CrashReporter.setCustomKey(context, "uuid", DeviceUtils.getUuid());
                }
                CrashReporter.reportException(t);
                PluginTracker.trackInitFail(
                        System.currentTimeMillis() - t1, t.getClass().getSimpleName(), t.getMessage());
                throw t;
            }
        }
    }

    /**
     * The main-thread post only provides the delay; the package scan and installs run on the
     * background executor, one plugin at a time with forceUpdate false.
     */
    private void checkUpdatesAsync() {
        // 延迟 10 秒后在后台安装尚未安装的插件
        MainThread.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<PluginInfo> plugins = packageManager.getInstalledPlugins();
                        for (PluginInfo plugin : plugins) {
                            if (!plugin.isInstalled()) {
                                installLatestVersion(plugin.packageName, false, new PluginEventListener.PluginEventAdapter());
                            }
                        }
                    }
                });
            }
        }, 10000L);
    }

    /**
     * 获取PackageManager对象
     *
     * @return 返回的 BasePackageManager 对象作用是获取插件信息，安装指定的插件
     */
    public BasePackageManager getPluginPackageManager() {
        if (!initialized) {
            return null;
        }
        return packageManager;
    }

    /**
     * 获取PluginCenter对象
     *
     * @return 返回的 PluginCenter 对象作用是获取插件信息，插件升级
     */
    public PluginCenter getPluginCenter() {
        if (!initialized) {
            return null;
        }
        return pluginCenter;
    }

    /**
     * 根据插件包名获取对应的插件信息
     *
     * @param name 插件包名
     * @return 插件信息
     */
    public PluginRequest getPlugin(final String name) {
        // Looks up the package the plugin center holds locally, as distinct from
        // packageManager.getPlugin, which describes the installed copy; doStartPlugin compares the
        // versionCodes of the two.
        if (!initialized) {
            return null;
        }
        return pluginCenter.getPluginInfo(name);
    }

    /**
     * 启动插件的逻辑
     *
     * <p> 1. 如果已经安装，直接启动。<br>
     * <p> 2. 如果未安装，则安装后启动。<br>
     * <p> 3. 启动前会检查本地库中是否存在更新更高版本插件，如果有执行热更新后，再启动插件。<br>
     * <p> 4. 如果最新版本插件已经安装，则直接启动已经安装的最新版本插件。<br>
     *
     * @param name     插件包名
     * @param listener 启动事件回调
     */
    public void startPlugin(final String name, final PluginEventListener listener) {
        startPlugin(name, 1, listener);
    }

    /**
     * 启动插件的逻辑
     *
     * <p> 1. 如果已经安装，直接启动。<br>
     * <p> 2. 如果未安装，则安装后启动。<br>
     * <p> 3. 启动前会检查本地库中是否存在更新更高版本插件，如果有执行热更新后，再启动插件。<br>
     * <p> 4. 如果最新版本插件已经安装，则直接启动已经安装的最新版本插件。<br>
     *
     * @param name     插件包名
     * @param version  插件最小版本
     * @param listener 启动事件回调
     */
    public void startPlugin(final String name, final int version, final PluginEventListener listener) {
        // Returns at once; outcomes reach the listener asynchronously.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doStartPlugin(name, version, listener);
            }
        });
    }

    private void doStartPlugin(final String name, final int version, final PluginEventListener listener) {
        // Wraps the listener in a ProgressNotifier with the configured tracking callback; before
        // init the config may be null, so null is passed instead of failing here.
        DialogCreator trackingCallback = config == null ? null : config.getTrackingCallback();
        PluginEventListener pluginEventListener = new ProgressNotifier(context, listener, trackingCallback);
        if (!initialized) {
            pluginEventListener.onStartFail(new PluginInfo(),
                    ErrorCode.SDK_NOT_INITIALIZED.errorCode, ErrorCode.SDK_NOT_INITIALIZED.errorMsg);
            return;
        }

        // Each start request also triggers a throttled version report and lets the auto-update
        // strategy schedule an update.
        scheduleVersionTrack();
        autoUpdateStrategy.scheduleUpdateIfNeeded();

        final PluginInfo legacyPlugin = packageManager.getPlugin(name);
        // Installed record missing or older than requested. Example: version 3 requested, the
        // record has versionCode 2 with isInstalled() true and is not ignored, so the force-update
        // dialog is shown and the start fails with STARTED_PLUGIN_CAN_NOT_UPGRADE. Otherwise a
        // local package with versionCode of at least 3 is installed and started, or else one is
        // downloaded.
        if (legacyPlugin == null
                || legacyPlugin.versionCode < version) {
            if (legacyPlugin != null && legacyPlugin.isInstalled()
                    && !ignoredPlugins.contains(legacyPlugin.packageName)) {
                ForceUpdateDialogActivity.show(context, name, version);
                pluginEventListener.onStartFail(legacyPlugin, ErrorCode.STARTED_PLUGIN_CAN_NOT_UPGRADE.errorCode,
                        ErrorCode.STARTED_PLUGIN_CAN_NOT_UPGRADE.errorMsg);
            } else {
                PluginRequest pluginInfo = getPlugin(name);
                if (pluginInfo != null && pluginInfo.versionCode >= version) {
                    installAndStart(pluginInfo, pluginEventListener);
                } else {
                    startNotExistedPlugin(name, version, pluginEventListener);
                }
            }
            return;
        }

        // Installed record meets the version: when it is not installed, is ignored or is updating,
        // a strictly newer local package is installed first (local 5 over record 4); an equal or
        // older one leaves the record to be launched as is.
        if (!legacyPlugin.isInstalled()
                || ignoredPlugins.contains(legacyPlugin.packageName)
                || legacyPlugin.isUpdating()) {
            PluginRequest pluginInfo = getPlugin(name);
            if (pluginInfo != null && pluginInfo.versionCode > legacyPlugin.versionCode) {
                installAndStart(pluginInfo, pluginEventListener);
            } else {
                launchPlugin(legacyPlugin, pluginEventListener);
            }
            return;
        }

        // An installed, non-ignored plugin that is not updating and meets the version is launched
        // without looking for a newer local package.
        launchPlugin(legacyPlugin, pluginEventListener);
    }

    /**
     * Downloads with isInstall true and maps repository events onto the listener's download
     * events, reporting the requested name rather than the repository's.
     */
    private void startNotExistedPlugin(final String name, final int version, final PluginEventListener listener) {
        logInfo("[startNotExistedPlugin] %s", name);
        downloadLatest(name, version, new RepositoryListener() {
            @Override
            public void onStart(String pkgName, int newVersion) {
                listener.onDownloadStart(name);
            }

            @Override
            public void onProgress(String pkgName, int newVersion, long progress, long total) {
                listener.onDownloadProgress(name, progress, total);
            }

            @Override
            public void onSuccess(String pkgName, int newVersion) {
                // After a download the local package is read again and must still reach the
                // requested version; if the plugin center has nothing suitable, the start fails
                // with NO_LOCAL_PLUGIN_APK.
                PluginRequest pluginInfo = getPlugin(name);
                if (pluginInfo != null && pluginInfo.versionCode >= version) {
                    listener.onDownloadSuccess(pkgName, pluginInfo);
                    installAndStart(pluginInfo, listener);
                } else {
                    listener.onStartFail(null, ErrorCode.NO_LOCAL_PLUGIN_APK.errorCode,
                            ErrorCode.NO_LOCAL_PLUGIN_APK.errorMsg);
                }
            }

            @Override
            public void onError(String pkgName, int version, String errorCode, String errorMsg) {
                // A download error also ends the start, so both the download failure and the start
                // failure are reported, each with a null subject.
                listener.onDownloadFail(null, errorCode, errorMsg);
                listener.onStartFail(null, errorCode, errorMsg);
            }
        }, true);
    }

    /**
     * Installs the named plugins one after another within one background task; before init, a
     * single SDK_NOT_INITIALIZED failure with a null request is reported for the whole batch.
     */
    private void installPlugins(final InstallListener listener, final String... names) {
        if (!initialized) {
            listener.onInstallFail(null,
                    ErrorCode.SDK_NOT_INITIALIZED.errorCode, ErrorCode.SDK_NOT_INITIALIZED.errorMsg);
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String name : names) {
                    installLatestVersion(name, false, listener);
                }
            }
        });
    }

    /**
     * 安装某个插件的最新版本
     *
     * @param name        插件名
     * @param forceUpdate 是否强制更新
     * @param listener    安装事件回调
     */
    public void installLatestVersion(String name, boolean forceUpdate, final InstallListener listener) {
        // Before init getPlugin returns null, so this method then fails with NO_LOCAL_PLUGIN_APK
        // rather than SDK_NOT_INITIALIZED.
        PluginRequest latestPlugin = getPlugin(name);
        if (latestPlugin == null) {
            logInfo("[installLatestVersion] ERROR, %s, there is no plugin apk", name);
            listener.onInstallFail(null, ErrorCode.NO_LOCAL_PLUGIN_APK.errorCode,
                    ErrorCode.NO_LOCAL_PLUGIN_APK.errorMsg);
            return;
        }

        PluginInfo oldPluginInfo = packageManager.getPlugin(name);
        // Only a strictly newer local package is installed: local versionCode 4 against installed
        // 4 fails with a null error code and a descriptive message, while a missing installed
        // record lets the install go ahead.
        if (oldPluginInfo != null && latestPlugin.versionCode <= oldPluginInfo.versionCode) {
            logInfo("[installLatestVersion] ERROR, %s(%s), there is no new version plugin apk", name, latestPlugin.versionName);
            listener.onInstallFail(latestPlugin, null,
                    String.format(Locale.ENGLISH, "%s(%s), there is no new version plugin apk", name, latestPlugin.versionName));
            return;
        }

        // Records the currently installed version name before installing, so trackBundleStart can
        // later report the upgrade from it.
        updateHostVersion(latestPlugin.packageName);
        packageManager.installPlugin(latestPlugin, forceUpdate, new InstallListener() {
            @Override
            public void onInstallStart(PluginRequest request) {
                listener.onInstallStart(request);
            }

            @Override
            public void onInstallSuccess(PluginInfo pluginInfo) {
                listener.onInstallSuccess(pluginInfo);
            }

            @Override
            public void onInstallFail(PluginRequest request, String resultCode, String resultMsg) {
                pluginCenter.commitInstalledVersion(request);
                listener.onInstallFail(request, resultCode, resultMsg);
            }
        });
    }

    /**
     * Goes through getPluginPackageManager, so nothing is recorded before init or when the name
     * has no installed record; a first install therefore leaves trackBundleStart with no previous
     * version.
     */
    private void updateHostVersion(String name) {
        BasePackageManager packageManager = getPluginPackageManager();
        if (packageManager != null) {
            PluginInfo pluginInfo = packageManager.getPlugin(name);
            if (pluginInfo != null) {
                lastStartedVersions.put(pluginInfo.packageName, pluginInfo.versionName);
            }
        }
    }

    /**
     * 安装并启动插件
     *
     * @param pluginRequest 插件更新请求信息
     * @param listener      启动事件回调
     */
    private void installAndStart(PluginRequest pluginRequest,
                                 final PluginEventListener listener) {
        updateHostVersion(pluginRequest.packageName);
        packageManager.installPlugin(pluginRequest, false, new InstallListener() {
            @Override
            public void onInstallStart(PluginRequest request) {
                listener.onInstallStart(request);
            }

            @Override
            public void onInstallSuccess(PluginInfo pluginInfo) {
                listener.onInstallSuccess(pluginInfo);
                // A successful install is followed directly by launching the installed copy with
                // the same listener.
                launchPlugin(pluginInfo, listener);
            }

            @Override
            public void onInstallFail(PluginRequest request, String resultCode, String resultMsg) {
                pluginCenter.commitInstalledVersion(request);

                // An install failure still launches whatever copy the package manager now has for
                // the name, as if the install had succeeded; only when none exists are both the
                // install and the start failures reported.
                PluginInfo pluginInfo = packageManager.getPlugin(request.packageName);
                if (pluginInfo == null) {
                    listener.onInstallFail(request, resultCode, resultMsg);
                    listener.onStartFail(null, resultCode, resultMsg);
                } else {
                    onInstallSuccess(pluginInfo);
                }
            }
        });
    }

    /**
     * 启动插件
     *
     * @param pluginInfo 当前需要启动的，已安装好的插件的信息
     * @param listener   启动事件回调
     */
    private void launchPlugin(PluginInfo pluginInfo, StartListener listener) {
        // firstStart is true the first time a given version name of a package is launched in this
        // process: launching 1.0, then 1.0 again, then 1.1 gives true, false, true. The check and
        // the put share one lock, so two threads cannot both see a first start.
        boolean firstStart;
        synchronized (installedVersions) {
            firstStart = !TextUtils.equals(installedVersions.get(pluginInfo.packageName), pluginInfo.versionName);
            if (firstStart) {
                installedVersions.put(pluginInfo.packageName, pluginInfo.versionName);
            }
        }

        listener.onStartStart(pluginInfo);
        PluginTracker.trackStartStart(pluginInfo.packageName, pluginInfo.versionName, firstStart);
        logInfo("[startBundle] START, %s, version: %s, firstStart: %s",
                pluginInfo.packageName, pluginInfo.versionName, firstStart);
        // 主动调用插件启动
        packageManager.install(pluginInfo, listener, firstStart);
    }

    /**
     * 检查升级
     *
     * @param plugins 插件
     */
    public void checkUpdates(final List<PluginInfo> plugins, final com.solnorix.plugin.sdk.apkmanager.request.RequestCallback<List<UpdateInfo>> listener) {
        // Fails synchronously on the caller's thread before init; otherwise the plugin center's
        // request runs on the background executor and reports through the same callback.
        if (!initialized) {
            listener.onFailure(ErrorCode.SDK_NOT_INITIALIZED.errorCode, ErrorCode.SDK_NOT_INITIALIZED.errorMsg, null);
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pluginCenter.requestUpdateInfo(plugins, listener);
            }
        });
    }

    /**
     * 下载一个插件的最新版本
     *
     * @param name     插件包名
     * @param version  要下载的最小版本
     * @param listener 下载事件回调
     */
    public void downloadLatest(final String name, final int version,
                               final RepositoryListener listener, final boolean isInstall) {
        // Before init the error goes to the listener with version 0, and only if a listener was
        // given.
        if (!initialized) {
            if (listener != null) {
                listener.onError(name, 0, ErrorCode.SDK_NOT_INITIALIZED.errorCode, ErrorCode.SDK_NOT_INITIALIZED.errorMsg);
            }
            return;
        }

        PluginInfo legacyPlugin = packageManager.getPlugin(name);
        // When the installed record is missing or older than requested, a fresh PluginInfo one
        // version below the request is sent instead: requesting 5 sends versionCode 4, and
        // requesting 0 sends 0 because of the floor.
        if (legacyPlugin == null || legacyPlugin.versionCode < version) {
            legacyPlugin = new PluginInfo();
            legacyPlugin.packageName = name;
            legacyPlugin.versionCode = Math.max(version - 1, 0);
            legacyPlugin.versionName = VersionUtils.codeToName(legacyPlugin.versionCode);
        }

        PluginTracker.trackCheckUpdateFrom("download_latest");

        final List<PluginInfo> plugins = new ArrayList<>();
        plugins.add(legacyPlugin);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pluginCenter.checkUpdateAndDownload(plugins, listener, isInstall);
            }
        });
    }

    /**
     * 显示插件下载列表Activity
     *
     * @param context 上下文信息
     */
    public void openPluginCenter(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
        // non-Activity context such as the application context.
        Intent intent = new Intent(context, PluginCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps the package scan off the main thread: from the main thread it posts to the background
     * executor, and from any other thread it runs inline.
     */
    private void scheduleVersionTrack() {
        if (MainThread.isMainThread()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    trackPluginVersions();
                }
            });
            return;
        }
        trackPluginVersions();
    }

    private synchronized void trackPluginVersions() {
        // Reports at most once per MIN_CHECK_INTERVAL, three minutes of elapsed realtime; earlier
        // calls return without scanning.
        if (SystemClock.elapsedRealtime() - lastCheckTime < MIN_CHECK_INTERVAL) {
            return;
        }

        lastCheckTime = SystemClock.elapsedRealtime();
        List<PluginInfo> plugins = packageManager.getInstalledPlugins();
        for (PluginInfo plugin : plugins) {
            // Both checks feed one flag, so a version change on a new day still yields a single
            // report; each plugin is reported on its first pass of each day and on every version
            // change.
            boolean lastVersionChanged = false;
            if (!TextUtils.equals(VersionTrackStore.getLastVersion(plugin.packageName), plugin.versionName)) {
                VersionTrackStore.setLastVersion(plugin.packageName, plugin.versionName);
                lastVersionChanged = true;
            }

            String currentDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
            if (!TextUtils.equals(currentDate, VersionTrackStore.getLastTrackDate(plugin.packageName))) {
                VersionTrackStore.setLastTrackDate(plugin.packageName, currentDate);
                lastVersionChanged = true;
            }

            if (lastVersionChanged) {
                PluginTracker.trackVersion(plugin.packageName, plugin.versionName);
            }

            // The wallet plugin's version is also attached to crash reports on every pass, whether
            // or not it was reported.
            if ("com.solnorix.phantom.plugin.wallet".equals(plugin.packageName)) {
                CrashReporter.setCustomKey(AppContext.getContext(), "walletVersion", plugin.versionName);
            }
        }
    }

    /**
     * Left empty: of the lifecycle callbacks, only start success and pending-uninstall completion
     * are acted on.
     */
    @Override
    public void onPluginStartBegin(String pluginName, boolean firstStart) {
    }

    @Override
    public void onPluginStartSuccess(String pluginName, boolean firstStart, com.solnorix.phantom.library.pm.PluginResult result) {
        // Called by the plugin core after a start succeeds, because init registered this manager
        // as its listener; it schedules an auto-update, a throttled version report and upgrade
        // tracking.
        autoUpdateStrategy.scheduleUpdate();
        scheduleVersionTrack();
        trackBundleStart(result, firstStart);
    }

    private void trackBundleStart(com.solnorix.phantom.library.pm.PluginResult result, boolean firstStart) {
        // Nothing is tracked when result.pluginPackage is null. Otherwise an upgrade is tracked
        // when result.pluginPackage.versionName differs from the value recorded for
        // result.pluginPackage.packageName, including when none was recorded.
        if (result.pluginPackage == null) {
            return;
        }

        // The previous version comes from updateHostVersion: with 1.0 recorded before installing
        // 1.1, a start of 1.1 is tracked as an upgrade from 1.0.
        String pluginName = result.pluginPackage.packageName;
        String lastVersion = lastStartedVersions.get(pluginName);
        if (!TextUtils.equals(result.pluginPackage.versionName, lastVersion)) {
            PluginTracker.trackUpgrade(pluginName, lastVersion, result.pluginPackage.versionName, firstStart);
        }
    }

    @Override
    public void onPluginStartFail(String pluginName, boolean firstStart, com.solnorix.phantom.library.pm.PluginResult error) {
    }

    @Override
    public void onPackageLoadBegin(com.solnorix.phantom.library.pm.PluginPackage packageInfo, boolean firstStart) {
    }

    @Override
    public void onPackageLoadSuccess(com.solnorix.phantom.library.pm.PluginPackage packageInfo, boolean firstStart) {
    }

    @Override
    public void onPackageLoadFail(com.solnorix.phantom.library.pm.PluginPackage packageInfo, boolean firstStart, Throwable err) {
    }

    @Override
    public void onPendingUninstallDone(String name, int version) {
        // Reports how long the pending uninstall of this name and version took, from the time the
        // pending store recorded up to now.
        PluginTracker.trackRollbackLatencyPending(name, version,
                pluginStore.getPendingUninstallTime(name, version), System.currentTimeMillis());
    }
}
