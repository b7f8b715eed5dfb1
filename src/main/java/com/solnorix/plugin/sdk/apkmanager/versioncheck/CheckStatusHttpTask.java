/*
 * Sends one status query for a batch of installed plugins and returns the server's per-plugin
 * status list through a callback. checkStatus checks its arguments and fails at once on an empty
 * batch. Otherwise it records a start event and builds one parameter map: the shared fields come
 * from the first AppInfo only, and a JSON array describes every plugin. It passes that map to the
 * supplied Requester. The wrapping callback records the outcome before forwarding it, and on
 * failure it can fill in an empty message from the throwable.
 */
package com.solnorix.plugin.sdk.apkmanager.versioncheck;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solnorix.plugin.sdk.ErrorCode;
import com.solnorix.plugin.sdk.apkmanager.request.RequestCallback;
import com.solnorix.plugin.sdk.apkmanager.request.Requester;
import com.solnorix.plugin.sdk.track.PluginTracker;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckStatusHttpTask {

    /**
     * Leaves out empty strings and zero or negative numbers, so absent values are not sent as
     * defaults. domainId is sent only in the range 1..100, so 0 or 101 is dropped. regionId is put
     * as its raw value rather than through String.valueOf. The last three usage counters are put
     * unconditionally, even when they are zero.
     */
    private void fillRequestParams(AppInfo appInfo, Map<String, Object> params) {
        if (!TextUtils.isEmpty(appInfo.parentAppKey)) {
            params.put("parent_app_key", appInfo.parentAppKey);
        }
        if (appInfo.parentVersionCode > 0) {
            params.put("parent_vc", String.valueOf(appInfo.parentVersionCode));
        }
        if (!TextUtils.isEmpty(appInfo.parentVersionName)) {
            params.put("parent_vn", appInfo.parentVersionName);
        }
        if (appInfo.buildVersionCode > 0) {
            params.put("bvc", String.valueOf(appInfo.buildVersionCode));
        }
        if (!TextUtils.isEmpty(appInfo.buildVersionName)) {
            params.put("bvn", appInfo.buildVersionName);
        }
        if (appInfo.domainId > 0
                && appInfo.domainId <= 100) {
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
        params.put("ltu", appInfo.lastTimeUsed);
        params.put("lc", appInfo.launchCountInLastWeek);
        params.put("adc", appInfo.activeDayCountInLastWeek);
    }

    public void checkStatus(
            final List<AppInfo> appInfos,
            Requester<List<StatusInfo>> httpClient,
            final RequestCallback<List<StatusInfo>> callback) {
        Preconditions.checkNotNull(appInfos);
        Preconditions.checkNotNull(httpClient);
        Preconditions.checkNotNull(callback);

        // An empty list makes the callback fail with NO_PLUGIN_TO_CHECK_STATUS synchronously on
        // the caller's thread, and no tracking or request takes place.
        if (appInfos.isEmpty()) {
            callback.onFailure(
                    ErrorCode.NO_PLUGIN_TO_CHECK_STATUS.errorCode,
                    ErrorCode.NO_PLUGIN_TO_CHECK_STATUS.errorMsg,
                    null);
            return;
        }

        PluginTracker.trackCheckStatusStart(appInfos);

        Map<String, Object> params = new HashMap<>();
        // Host, device and usage fields come from the first entry alone. For the later entries,
        // only package name, version name and version code reach the request, through
        // addPluginInfos.
        fillRequestParams(appInfos.get(0), params);

        addPluginInfos(appInfos, params);

        httpClient.request(params, new RequestCallback<List<StatusInfo>>() {
            @Override
            public void onSuccess(List<StatusInfo> result) {
                PluginTracker.trackCheckStatusSuccess(appInfos, result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Throwable error) {
                PluginTracker.trackCheckStatusFail(errorCode, errorMsg, error);

                // For example, a null or empty errorMsg with an error whose message is "timeout"
                // reaches the caller as "timeout". If errorMsg is empty and error is null, the
                // empty message is forwarded unchanged.
                if (StringUtils.isEmpty(errorMsg) && error != null) {
                    errorMsg = error.getMessage();
                }

                callback.onFailure(errorCode, errorMsg, error);
            }
        });
    }

    /**
     * Stores the list as one JSON string under "pluginInfos", in input order, with the short keys
     * from PluginRequestInfo. For example, a plugin a.b at version 1.0 (code 3) becomes
     * [{"pn":"a.b","vn":"1.0","vc":3}].
     */
    private void addPluginInfos(List<AppInfo> appInfos, Map<String, Object> params) {
        List<PluginRequestInfo> infos = new ArrayList<>();
        for (AppInfo appInfo : appInfos) {
            final PluginRequestInfo info = new PluginRequestInfo();
            info.packageName = appInfo.packageName;
            info.versionName = appInfo.versionName;
            info.versionCode = appInfo.versionCode;
            infos.add(info);
        }
        params.put("pluginInfos", new Gson().toJson(infos));
    }

    /**
     * Gson takes the JSON keys from the SerializedName annotations, so renaming these Java fields
     * leaves the request unchanged, while editing an annotation changes the wire format.
     */
    private static class PluginRequestInfo implements Serializable {
        @SerializedName("pn")
        public String packageName;
        @SerializedName("vn")
        public String versionName;
        @SerializedName("vc")
        public int versionCode;
    }

}
