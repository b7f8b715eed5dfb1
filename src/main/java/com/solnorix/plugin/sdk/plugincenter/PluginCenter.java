/*
 * Keeps one ApkRepository per plugin under filesDir/plugin_repository and finds the newest local
 * package of a plugin by weighing the repository's latest download against the versioned apks in
 * assets/plugins. An update check turns the plugins into AppInfo records that carry host and
 * device facts, sends them through the update Requester, and passes the returned UpdateInfo to the
 * caller. checkUpdateAndDownload then gives each plugin's UpdateInfo to that plugin's repository
 * to download; with isInstall false, a wrapping listener installs the download if the plugin is
 * not running. A status check goes through CheckStatusHttpTask and rolls back each version the
 * server flags. The requesters and the host info provider are set after construction, and a check
 * run before its requester is set fails or only logs.
 */
package com.solnorix.plugin.sdk.plugincenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.plugin.sdk.ErrorCode;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.apkmanager.repository.ApkRepository;
import com.solnorix.plugin.sdk.apkmanager.repository.RepositoryListener;
import com.solnorix.plugin.sdk.apkmanager.request.RequestCallback;
import com.solnorix.plugin.sdk.apkmanager.request.Requester;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.AppInfo;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.CheckStatusHttpTask;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.StatusInfo;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.pm.BasePackageManager;
import com.solnorix.plugin.sdk.track.PluginTracker;
import com.solnorix.plugin.sdk.utils.VersionUtils;
import com.solnorix.utils.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件中心：本地插件库（下载的版本和 assets 中的版本）、升级检查和状态检查
 *
 * <p>Downloaded versions live in &lt;filesDir&gt;/plugin_repository/&lt;package&gt;/&lt;versionCode&gt;/file.apk;
 * bundled ones are assets named plugins/&lt;package&gt;_&lt;versionCode&gt;.apk.
 */
public class PluginCenter implements UpdateChecker {
    private static final String ASSETS_DIR = "plugins";

    private final BasePackageManager packageManager;
    private final PendingUninstallStore pendingUninstallStore;
    /**
     * Cache keyed by package name. It is read and written only inside the synchronized
     * getRepository, so concurrent callers share one repository per plugin.
     */
    private final Map<String, ApkRepository> repositories = new HashMap<>();
    /**
     * Fixed at construction from AppContext, so AppContext must already hold a context when
     * PluginCenter is built.
     */
    private final File repositoryDir;

    /**
     * Null until setUpdateRequester is called; requestUpdateInfo then fails with
     * REQUESTER_NOT_SET.
     */
    private Requester<List<UpdateInfo>> updateRequester;
    /**
     * Null until setStatusRequester is called; checkStatus then only logs and returns.
     */
    private Requester<List<StatusInfo>> statusRequester;
    /**
     * Optional. When it is null, update checks send no services or tags, and AppInfo host fields
     * keep their defaults.
     */
    private HostInfoProvider hostInfoProvider;

    public PluginCenter(BasePackageManager packageManager, PendingUninstallStore pendingUninstallStore) {
        this.packageManager = packageManager;
        this.pendingUninstallStore = pendingUninstallStore;
        this.repositoryDir = new File(AppContext.getContext().getFilesDir(), "plugin_repository");
    }

    public void setUpdateRequester(Requester<List<UpdateInfo>> updateRequester) {
        this.updateRequester = updateRequester;
    }

    public void setStatusRequester(Requester<List<StatusInfo>> statusRequester) {
        this.statusRequester = statusRequester;
    }

    public void setHostInfoProvider(HostInfoProvider hostInfoProvider) {
        this.hostInfoProvider = hostInfoProvider;
    }

    /**
     * @return the repository of the plugin, or null when its directory can't be made
     */
    private synchronized ApkRepository getRepository(String name) {
        // A repository whose construction throws is not cached, so the next call for the same name
        // tries again instead of keeping the failure.
        ApkRepository repository = repositories.get(name);
        if (repository == null) {
            try {
                repository = new ApkRepository(name, repositoryDir.getAbsolutePath());
                repositories.put(name, repository);
            } catch (Exception e) {
                PluginManager.logPluginManager("[getRepository] %s: %s", name, e);
            }
        }
        return repository;
    }

    /**
     * 本地最新版本的插件包
     *
     * @return the newest local package of the plugin (downloaded or in the assets), or null
     */
    public PluginRequest getPluginInfo(String name) {
        PluginRequest result = null;
        ApkRepository repository = getRepository(name);
        if (repository != null) {
            // Integer.MIN_VALUE is treated as "no downloaded version"; a version whose apk file
            // can't be had is also skipped, which leaves only the assets to choose from.
            int code = repository.latestVersion();
            File apk = code == Integer.MIN_VALUE ? null : repository.getApkFile(code);
            if (apk != null) {
                result = newRequest(name, code, Scheme.FILE.wrap(apk.getAbsolutePath()));
            }
        }
        // If listing the assets fails, the result comes from the repository alone, or is null.
        String[] assets = null;
        try {
            assets = AppContext.getContext().getAssets().list(ASSETS_DIR);
        } catch (IOException e) {
            PluginManager.logPluginManager("[getPluginInfo] assets: %s", e);
        }
        if (assets != null) {
            for (String asset : assets) {
                // The name plus "_" prefix keeps "com.foobar_5.apk" from matching "com.foo". A
                // name such as "com.foo_bar_1.apk" still matches, but its code part "bar_1" fails
                // to parse and the entry is skipped.
                if (asset.startsWith(name + "_") && asset.endsWith(".apk")) {
                    int code;
                    try {
                        // For name "com.foo" and asset "com.foo_10203.apk", the substring runs
                        // from index 8 to 17 - 4 = 13, which gives "10203".
                        code = Integer.parseInt(asset.substring(name.length() + 1, asset.length() - ".apk".length()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // The comparison is strictly greater, so on a tie the downloaded file beats
                    // the asset of the same version code.
                    if (result == null || code > result.versionCode) {
                        result = newRequest(name, code, Scheme.ASSETS.wrap(ASSETS_DIR + "/" + asset));
                    }
                }
            }
        }
        return result;
    }

    private static PluginRequest newRequest(String name, int code, String uri) {
        PluginRequest request = new PluginRequest();
        request.packageName = name;
        request.versionCode = code;
        // The version name is derived from the code by VersionUtils, not read from the apk.
        request.versionName = VersionUtils.codeToName(code);
        request.uri = uri;
        return request;
    }

    /**
     * Records a failed install of a downloaded version; a version that keeps failing is removed
     * from the repository.
     */
    public void commitInstalledVersion(PluginRequest request) {
        // Only downloaded (file-scheme) versions have repository records. Null requests and asset
        // packages are ignored.
        if (request == null || Scheme.ofUri(request.uri) != Scheme.FILE) {
            return;
        }
        ApkRepository repository = getRepository(request.packageName);
        if (repository != null) {
            repository.recordFailure(request.versionCode);
        }
    }

    /**
     * 请求升级信息
     */
    public void requestUpdateInfo(final List<PluginInfo> plugins, final RequestCallback<List<UpdateInfo>> callback) {
        // callback must be non-null; it is called directly on every path.
        if (updateRequester == null) {
            callback.onFailure(ErrorCode.REQUESTER_NOT_SET.errorCode, ErrorCode.REQUESTER_NOT_SET.errorMsg, null);
            return;
        }
        if (plugins == null || plugins.isEmpty()) {
            callback.onFailure(ErrorCode.NO_PLUGIN_TO_CHECK_UPDATE.errorCode, ErrorCode.NO_PLUGIN_TO_CHECK_UPDATE.errorMsg, null);
            return;
        }
        // Every AppInfo carries the same host and device fields, so the shared request parameters
        // are filled from the first one. The empty-list check above guarantees that element
        // exists.
        final List<AppInfo> appInfos = toAppInfos(plugins);
        PluginTracker.trackCheckUpdateStart(appInfos);
        Map<String, Object> params = new HashMap<>();
        fillRequestParams(appInfos.get(0), params);
        // Each plugin goes in as a pn/vn/vc map, and the whole list is sent as a single JSON
        // string under "pluginInfos".
        List<Map<String, Object>> infos = new ArrayList<>();
        for (AppInfo appInfo : appInfos) {
            Map<String, Object> info = new HashMap<>();
            info.put("pn", appInfo.packageName);
            info.put("vn", appInfo.versionName);
            info.put("vc", appInfo.versionCode);
            infos.add(info);
        }
        params.put("pluginInfos", new Gson().toJson(infos));
        if (hostInfoProvider != null) {
            params.put("services", new Gson().toJson(hostInfoProvider.getUpdateRegions()));
            params.put("tags", new Gson().toJson(hostInfoProvider.getUpdateTags()));
        }
        updateRequester.request(params, new RequestCallback<List<UpdateInfo>>() {
            @Override
            public void onSuccess(List<UpdateInfo> result) {
                // A null server result becomes an empty list, so the callback's onSuccess never
                // receives null.
                List<UpdateInfo> updates = result == null ? new ArrayList<UpdateInfo>() : result;
                for (UpdateInfo update : updates) {
                    // Fills localVersionName from the plugin with the same package name. If the
                    // list holds that name more than once, the last match wins.
                    for (PluginInfo plugin : plugins) {
                        if (TextUtils.equals(plugin.packageName, update.packageName)) {
                            update.localVersionName = plugin.versionName;
                        }
                    }
                    PluginTracker.trackDetect(update);
                }
                PluginTracker.trackCheckUpdateSuccess(appInfos, updates);
                callback.onSuccess(updates);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Throwable error) {
                PluginTracker.trackCheckUpdateFail(errorCode, errorMsg, error);
                callback.onFailure(errorCode, errorMsg, error);
            }
        });
    }

    @Override
    public void checkUpdateAndDownload(final List<PluginInfo> plugins, final RepositoryListener listener, final boolean isInstall) {
        // Works per plugin passed in, not per update returned; updates for packages outside the
        // list are ignored.
        requestUpdateInfo(plugins, new RequestCallback<List<UpdateInfo>>() {
            @Override
            public void onSuccess(List<UpdateInfo> result) {
                for (PluginInfo plugin : plugins) {
                    UpdateInfo update = findUpdate(result, plugin.packageName);
                    ApkRepository repository = getRepository(plugin.packageName);
                    if (repository == null) {
                        if (listener != null) {
                            // No repository means no version is known here, so the error carries
                            // version code 0.
                            listener.onError(plugin.packageName, 0, ErrorCode.APK_REPOSITORY_NOT_FOUND.errorCode,
                                    ErrorCode.APK_REPOSITORY_NOT_FOUND.errorMsg);
                        }
                    } else if (update == null || update.versionCode <= plugin.versionCode) {
                        // Nothing newer on the server: the repository reports EMPTY_UPDATE_INFO.
                        repository.update(null, listener);
                    } else {
                        // With isInstall true, the caller's listener goes straight to the
                        // repository and the caller installs. Otherwise installWhenIdle wraps the
                        // listener so that a plugin that isn't running is installed once its
                        // download succeeds.
                        repository.update(update, isInstall ? listener : installWhenIdle(listener));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Throwable error) {
                // A failed check is reported once for each plugin, with that plugin's installed
                // version code.
                if (listener != null) {
                    for (PluginInfo plugin : plugins) {
                        listener.onError(plugin.packageName, plugin.versionCode, errorCode, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Returns the first update whose package name matches; a null list or no match gives null.
     */
    private static UpdateInfo findUpdate(List<UpdateInfo> updates, String name) {
        if (updates != null) {
            for (UpdateInfo update : updates) {
                if (TextUtils.equals(name, update.packageName)) {
                    return update;
                }
            }
        }
        return null;
    }

    /**
     * Passes events on to listener (may be null) and installs the downloaded version when the
     * plugin is not started.
     */
    private RepositoryListener installWhenIdle(final RepositoryListener listener) {
        return new RepositoryListener() {
            @Override
            public void onStart(String name, int versionCode) {
                if (listener != null) {
                    listener.onStart(name, versionCode);
                }
            }

            @Override
            public void onProgress(String name, int versionCode, long downloaded, long total) {
                if (listener != null) {
                    listener.onProgress(name, versionCode, downloaded, total);
                }
            }

            @Override
            public void onSuccess(String name, int versionCode) {
                // Installs only when the plugin is not installed, or is installed but not started,
                // and the newest local package is newer than the installed one. Example: installed
                // 10203 not started, local newest 10300, so 10300 is installed. The package comes
                // from getPluginInfo, so a newer asset can win over the download.
                PluginPackage installed = PhantomCore.getInstance().getInstalledPackage(name);
                PluginRequest request = getPluginInfo(name);
                if ((installed == null || !installed.isStarted()) && request != null
                        && (installed == null || request.versionCode > installed.versionCode)) {
                    // A failed install is passed to commitInstalledVersion, which counts it only
                    // for a downloaded (file-scheme) version.
                    packageManager.installPlugin(request, false, new PluginEventListener.PluginEventAdapter() {
                        @Override
                        public void onInstallFail(PluginRequest failed, String errorCode, String errorMsg) {
                            commitInstalledVersion(failed);
                        }
                    });
                }
                // The outer listener is told of success after the install has been started,
                // whether or not an install was needed.
                if (listener != null) {
                    listener.onSuccess(name, versionCode);
                }
            }

            @Override
            public void onError(String name, int versionCode, String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(name, versionCode, errorCode, errorMsg);
                }
            }
        };
    }

    @Override
    public void checkStatus(final List<PluginInfo> plugins) {
        // Unlike the update check there is no callback here, so a missing requester is only
        // logged.
        if (statusRequester == null) {
            PluginManager.logPluginManager("[checkStatus] %s", ErrorCode.REQUESTER_NOT_SET.errorMsg);
            return;
        }
        // plugins must be non-null, because toAppInfos iterates over it.
        final List<AppInfo> appInfos = toAppInfos(plugins);
        new CheckStatusHttpTask().checkStatus(appInfos, statusRequester, new RequestCallback<List<StatusInfo>>() {
            @Override
            public void onSuccess(List<StatusInfo> result) {
                // A null result is ignored; each status that asks for a rollback is handled in
                // turn.
                if (result == null) {
                    return;
                }
                for (StatusInfo status : result) {
                    if (status.shouldRollback()) {
                        rollback(status);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Throwable error) {
                PluginManager.logPluginManager("[checkStatus] fail, %s: %s", errorCode, errorMsg);
            }
        });
    }

    /**
     * A closed version is removed from the repository and uninstalled; the next start installs the
     * newest version left. A started plugin is uninstalled at the next process start.
     */
    private void rollback(StatusInfo status) {
        ApkRepository repository = getRepository(status.packageName);
        if (repository != null) {
            // The version is removed from the repository whether or not it is installed, so
            // getPluginInfo stops offering the downloaded copy.
            repository.removeVersion(status.versionCode);
        }
        PluginPackage installed = PhantomCore.getInstance().getInstalledPackage(status.packageName);
        // Nothing is uninstalled unless the installed version is exactly the one the server
        // closed.
        if (installed == null || installed.versionCode != status.versionCode) {
            return;
        }
        PluginManager.logInfo("[rollback] %s", status);
        if (installed.isStarted()) {
            // For a running plugin, the name:version key is stored in the pending store with the
            // server's decision time before uninstall is called.
            pendingUninstallStore.put(status.packageName, status.versionCode, status.updateTimeMs);
            PhantomCore.getInstance().uninstall(status.packageName);
        } else {
            PhantomCore.getInstance().uninstall(status.packageName);
            // A plugin that is not running is uninstalled at once, and the latency from the
            // server's decision to now is tracked right away.
            PluginTracker.trackRollbackLatencyNow(status.packageName, status.versionCode,
                    status.updateTimeMs, System.currentTimeMillis());
        }
    }

    private List<AppInfo> toAppInfos(List<PluginInfo> plugins) {
        Context context = AppContext.getContext();
        PackageInfo host = null;
        try {
            // The host PackageInfo is read once for all plugins; if that fails, the parent version
            // fields keep their defaults.
            host = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            PluginManager.logPluginManager("[toAppInfos] host package: %s", e);
        }
        List<AppInfo> appInfos = new ArrayList<>();
        for (PluginInfo plugin : plugins) {
            AppInfo info = new AppInfo();
            info.packageName = plugin.packageName;
            info.versionName = plugin.versionName;
            info.versionCode = plugin.versionCode;
            if (host != null) {
                info.parentVersionCode = host.versionCode;
                info.parentVersionName = host.versionName;
            }
            info.buildVersionCode = Build.VERSION.SDK_INT;
            info.buildVersionName = Build.VERSION.RELEASE;
            info.model = Build.MODEL;
            if (hostInfoProvider != null) {
                info.parentAppKey = hostInfoProvider.getParentAppKey();
                Integer domainId = hostInfoProvider.getDomainId();
                // A null domain id or uid from the provider becomes 0, and fillRequestParams then
                // leaves it out.
                info.domainId = domainId == null ? 0 : domainId;
                Long uid = hostInfoProvider.getUid();
                info.uid = uid == null ? 0 : uid;
                info.channel = hostInfoProvider.getChannel();
                info.longitude = hostInfoProvider.getLongitude();
                info.latitude = hostInfoProvider.getLatitude();
                info.regionId = hostInfoProvider.getRegionId();
            }
            appInfos.add(info);
        }
        return appInfos;
    }

    /**
     * The host fields of an update check, sent under the same names as a status check.
     */
    private static void fillRequestParams(AppInfo appInfo, Map<String, Object> params) {
        // A field is sent only when it holds a value: strings must be non-empty and numbers
        // positive. bvc is always sent, and regionId is put as a number while the others are
        // strings.
        if (!TextUtils.isEmpty(appInfo.parentAppKey)) {
            params.put("parent_app_key", appInfo.parentAppKey);
        }
        if (appInfo.parentVersionCode > 0) {
            params.put("parent_vc", String.valueOf(appInfo.parentVersionCode));
        }
        if (!TextUtils.isEmpty(appInfo.parentVersionName)) {
            params.put("parent_vn", appInfo.parentVersionName);
        }
        params.put("bvc", String.valueOf(appInfo.buildVersionCode));
        // Only domain ids from 1 to 100 are sent; 0 and 101 are both left out.
        if (appInfo.domainId > 0 && appInfo.domainId <= 100) {
            params.put("did", String.valueOf(appInfo.domainId));
        }
        if (appInfo.uid > 0) {
            params.put("uid", String.valueOf(appInfo.uid));
        }
        if (!TextUtils.isEmpty(appInfo.model)) {
            params.put("mdl", appInfo.model);
        }
        if (!TextUtils.isEmpty(appInfo.channel)) {
            params.put("chn", appInfo.channel);
        }
        if (!TextUtils.isEmpty(appInfo.longitude)) {
            params.put("lng", appInfo.longitude);
        }
        if (!TextUtils.isEmpty(appInfo.latitude)) {
            params.put("lat", appInfo.latitude);
        }
        if (appInfo.regionId > 0) {
            params.put("regionId", appInfo.regionId);
        }
    }

    /**
     * Where a local plugin package is: in the assets or in a file.
     */
    public enum Scheme {
        ASSETS("assets://"),
        FILE("file://"),
        UNKNOWN("");

        private final String prefix;

        Scheme(String prefix) {
            this.prefix = prefix;
        }

        /**
         * Checks the assets prefix and then the file prefix; null or any other prefix gives
         * UNKNOWN.
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                if (uri.startsWith(ASSETS.prefix)) {
                    return ASSETS;
                }
                if (uri.startsWith(FILE.prefix)) {
                    return FILE;
                }
            }
            return UNKNOWN;
        }

        /**
         * @return the path without this scheme: "assets://plugins/a.apk" gives "plugins/a.apk"
         */
        public String crop(String uri) {
            return uri != null && uri.startsWith(prefix) ? uri.substring(prefix.length()) : uri;
        }

        public String wrap(String path) {
            return prefix + path;
        }
    }
}
