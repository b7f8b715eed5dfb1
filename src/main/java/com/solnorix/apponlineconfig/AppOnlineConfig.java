/*
 * Singleton that fetches online config through an injected ConfigRequester, using values from an
 * AppInfoProvider, and keeps the answer in OnlineConfig, which every getter reads. Both setters
 * must be called before update, or update only logs and returns. update takes the instance lock,
 * marks a request in flight, tracks it through ConfigTracker, and the callback clears the mark
 * before handling the result, so overlapping calls are dropped rather than queued. Reads never
 * touch the network: they return the stored value or the given default.
 */
package com.solnorix.apponlineconfig;

import android.text.TextUtils;

import com.solnorix.apponlineconfig.tracking.ConfigTracker;
import com.solnorix.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * app在线配置：向服务器请求配置，保存到本地，并从本地回答各处的查询。
 * <p>
 * 请求参数：appStoreKey、versionName、versionCode、deviceId、userId、domainId、lat、lng、regionId
 * 和本地配置版本 configVersion。
 * 应答内容是 JSON 文本：{"version": 版本号, "configs": {"键": "值", ...}}；没有 configs 表示本地已是最新。
 */
public final class AppOnlineConfig {

    private static final String TAG = "AppOnlineConfig";

    public static final String API_GET_CONFIG = "/appstore/get-app-online-config.do";

    private static final AppOnlineConfig INSTANCE = new AppOnlineConfig();

    private AppInfoProvider configProvider;
    private ConfigRequester<String> configFetcher;
    /**
     * Only one request runs at a time; update calls during a request are ignored.
     */
    private boolean requesting;

    private AppOnlineConfig() {
    }

    public static AppOnlineConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so both setters can be chained before the first update.
     */
    public AppOnlineConfig setConfigProvider(AppInfoProvider provider) {
        this.configProvider = provider;
        return this;
    }

    public AppOnlineConfig setConfigFetcher(ConfigRequester<String> fetcher) {
        this.configFetcher = fetcher;
        return this;
    }

    /**
     * 按本地版本请求更新
     */
    public void update() {
        update(false);
    }

    /**
     * @param force true 时不带本地版本，服务器总是返回全部配置
     */
    public synchronized void update(boolean force) {
        if (configFetcher == null || configProvider == null) {
            LogUtil.logDebug(TAG, "update skipped: provider or fetcher not set");
            return;
        }
        // A call while a request is in flight is dropped, not queued, so its force flag is lost
        // too.
        if (requesting) {
            return;
        }
        // Set before the request starts and cleared only by finishRequest, which both callbacks
        // call.
        requesting = true;
        ConfigTracker.trackRequest(force);
        ConfigTracker.trackUpdateWay(force ? "force" : "normal");
        // If the callback runs on another thread, finishRequest takes the same lock and so waits
        // until this method has returned.
        configFetcher.request(API_GET_CONFIG, buildParams(force), new ConfigCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Cleared before parsing, so a slow or failing handleResponse never holds back the
                // next update.
                finishRequest();
                ConfigTracker.trackRequestSuccess();
                handleResponse(data);
            }

            @Override
            public void onError(String setting, String reason, Throwable e) {
                finishRequest();
                LogUtil.logDebug(TAG, String.format("update failed: %s %s", setting, reason));
                ConfigTracker.trackRequestFailure(setting, reason);
            }
        });
    }

    private synchronized void finishRequest() {
        requesting = false;
    }

    private Map<String, Object> buildParams(boolean force) {
        Map<String, Object> params = new HashMap<String, Object>();
        AppInfoProvider provider = configProvider;
        putIfNotNull(params, "appStoreKey", provider.getAppStoreKey());
        putIfNotNull(params, "versionName", provider.getVersionName());
        // versionCode and regionId are primitives, so they are always sent; regionId is 0 when no
        // region is chosen.
        params.put("versionCode", provider.getVersionCode());
        putIfNotNull(params, "deviceId", provider.getDeviceId());
        putIfNotNull(params, "userId", provider.getUserId());
        putIfNotNull(params, "domainId", provider.getDomainCode());
        putIfNotNull(params, "lat", provider.getLatitude());
        putIfNotNull(params, "lng", provider.getLongitude());
        params.put("regionId", provider.getRegionId());
        // 0 asks for every config; otherwise the stored version is sent, e.g. stored version 12
        // with force false sends configVersion 12.
        params.put("configVersion", force ? 0L : OnlineConfig.getVersion());
        return params;
    }

    private static void putIfNotNull(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Saves the answered configs in place of the stored ones. An answer without "configs" keeps
     * the stored ones; an answer that is not JSON is tracked and ignored.
     */
    void handleResponse(String data) {
        // Null or empty data returns before any tracking, so no version is reported for it.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing version falls back to the stored one, so configs without a version are
            // saved under the current version.
            long version = json.optLong("version", OnlineConfig.getVersion());
            JSONObject configs = json.optJSONObject("configs");
            // Without configs the stored values stay and only the current version is tracked.
            if (configs != null) {
                Map<String, String> values = new HashMap<String, String>();
                Iterator<String> keys = configs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // opt gives null for a missing key and JSONObject.NULL for JSON null, and both
                    // are stored as null; other values become text, e.g. 1 becomes "1" and true
                    // becomes "true".
                    Object value = configs.opt(key);
                    // Nested objects and arrays are stored as their JSON text.
                    values.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
                }
                // Runs only after every key is read, so an error in the loop saves nothing.
                OnlineConfig.saveConfig(version, values);
            }
            // Runs after any save, so it reports the new version or the unchanged stored one.
            ConfigTracker.trackVersion(OnlineConfig.getVersion());
        } catch (Exception e) {
            // Any Exception ends up here, including one thrown by OnlineConfig.saveConfig, and is
            // only logged and tracked.
            LogUtil.logVerbose(TAG, e);
            ConfigTracker.trackParseException(e);
        }
    }

    /**
     * get, getConfig, getValue and getString are synonyms; each ends in getValue(key, defValue),
     * with null as the default when none is given.
     */
    public String get(String key) {
        return getValue(key, null);
    }

    public String getConfig(String key) {
        return getValue(key, null);
    }

    public String getConfig(String key, String defValue) {
        return getValue(key, defValue);
    }

    public String getValue(String key) {
        return getValue(key, null);
    }

    public String getString(String key) {
        return getValue(key, null);
    }

    public String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    /**
     * @return 本地保存的值，没有该键时返回 defValue
     */
    public String getValue(String key, String defValue) {
        // A null or empty key returns defValue without consulting OnlineConfig.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        return OnlineConfig.getValue(key, defValue);
    }
}
