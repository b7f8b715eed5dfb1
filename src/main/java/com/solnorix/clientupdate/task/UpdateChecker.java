/*
 * Sends one update-check request for an app and hands the parsed result to a callback. checkUpdate
 * stores the app info in a field and validates it. It then builds name-value pairs from that info
 * and the device model and brand, copies them into a map, and passes the map to the shared
 * requester from UpdateApi. A successful body is parsed into UpdateInfo, given the local path and
 * an id derived from the package name, and reported as an UPDATE check result. Transport failures
 * go to onCheckFailed instead.
 */
package com.solnorix.clientupdate.task;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate.bean.AppInfo2;
import com.solnorix.clientupdate.bean.CheckType;
import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.clientupdate2.download.RequestCallback;
import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class UpdateChecker {
    /**
     * Receives both the result and every validation error. When it is null, isParamsValid rejects
     * every request without reporting anything.
     */
    private final UpdateCallback callback;
    /**
     * Each checkUpdate call replaces this. The response handler reads the field when the response
     * arrives, not the value passed to the call that sent the request.
     */
    private AppInfo2 appInfo;

    public UpdateChecker(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * 检查版本信息
     *
     * @param appInfo   app request info
     */
    public void checkUpdate(final AppInfo2 appInfo) {
        this.appInfo = appInfo;

        if (!isParamsValid()) {
            LogUtil.logDebug("ClientUpdate", "[checkUpdate] invalid request params");
            return;
        }

        LogUtil.logDebug("ClientUpdate", "[checkUpdate] appInfo = " + appInfo);

        List<BasicNameValuePair> params = buildParams();
        // buildParams never repeats a name, so copying into the map loses no pair; the map keeps
        // no order.
        Map<String, Object> paramsMap = new HashMap<>();
        for (BasicNameValuePair param : params) {
            paramsMap.put(param.getName(), param.getValue());
        }

        UpdateApi.getRequester().requestUpdate(paramsMap, new RequestCallback<String>() {
            @Override
            public void onSuccess(String body) {
                UpdateInfo newInfo = null;
                // A null or empty body skips parsing, and a null result is reported.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        // If Gson throws, newInfo stays null. If a later line in this block
                        // throws, the partly filled object is still reported.
                        newInfo = new Gson().fromJson(body, UpdateInfo.class);
                        newInfo.localPath = UpdateChecker.this.appInfo.getLocalPath();
                        // The regex escapes the dot, so only literal dots are replaced: package
                        // name a.b.c becomes the appId a_b_c.
                        newInfo.setAppId(UpdateChecker.this.appInfo.getPackageName().replaceAll("\\.", "_"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.report(e);
                    }
                }
                // This runs even when newInfo is null, so the callback must accept a null result
                // for a successful request.
                callback.onCheckResult(CheckType.UPDATE, newInfo);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Throwable t) {
                // Error code and message are joined into one string, for example "500, timeout".
                callback.onCheckFailed(errorCode + ", " + errorMsg, t);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and reports only the first one that fails. For example, a
     * blank key store together with a blank md5 reports only the key store. Returns true only when
     * the callback is present and every check passes.
     */
    private boolean isParamsValid() {
        boolean isValid = false;
        if (callback != null) {
            if (appInfo == null) {
                callback.onCheckFailed("mAppInfo is null", null);
            } else if (StringUtils.isBlank(appInfo.getPackageName())) {
                callback.onCheckFailed("package name is null", null);
            } else if (StringUtils.isBlank(appInfo.getKeyStore())) {
                callback.onCheckFailed("key store is null", null);
            } else if (StringUtils.isBlank(appInfo.getMd5())) {
                callback.onCheckFailed("md5 is null", null);
            } else if (StringUtils.isBlank(appInfo.getAppKey())) {
                callback.onCheckFailed("app key is null", null);
            } else if (appInfo.getVersionCode() <= 0) {
                callback.onCheckFailed("versionCode less than 0", null);
            } else if (StringUtils.isBlank(appInfo.getVersionName())) {
                callback.onCheckFailed("versionName is null", null);
            } else if (StringUtils.isBlank(appInfo.getBuildVersionName())) {
                callback.onCheckFailed("buildVersionName is null", null);
            } else if (appInfo.getBuildVersionCode() <= 0) {
                callback.onCheckFailed("buildVersionCode less than 0", null);
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * 组装请求参数
     *
     * @return 组装请求参数结果
     */
    List<BasicNameValuePair> buildParams() {
        // Each pair is added only when its value is non-blank or positive. Validation already
        // guarantees the first eight pairs, so only those after them are truly optional.
        List<BasicNameValuePair> params = new ArrayList<>();
        if (!StringUtils.isBlank(appInfo.getPackageName())) {
            params.add(new BasicNameValuePair("pn", appInfo.getPackageName()));
        }
        if (!StringUtils.isBlank(appInfo.getVersionName())) {
            params.add(new BasicNameValuePair("vn", appInfo.getVersionName()));
        }
        if (appInfo.getVersionCode() > 0) {
            params.add(new BasicNameValuePair("vc", String.valueOf(appInfo.getVersionCode())));
        }
        if (!StringUtils.isBlank(appInfo.getAppKey())) {
            params.add(new BasicNameValuePair("app_key", appInfo.getAppKey()));
        }
        if (!StringUtils.isBlank(appInfo.getKeyStore())) {
            params.add(new BasicNameValuePair("key_store", appInfo.getKeyStore()));
        }
        if (!StringUtils.isBlank(appInfo.getMd5())) {
            params.add(new BasicNameValuePair("md5", appInfo.getMd5()));
        }
        if (appInfo.getBuildVersionCode() > 0) {
            params.add(new BasicNameValuePair("bvc", String.valueOf(appInfo.getBuildVersionCode())));
        }
        if (!StringUtils.isBlank(appInfo.getBuildVersionName())) {
            params.add(new BasicNameValuePair("bvn", appInfo.getBuildVersionName()));
        }
        long did = appInfo.getDid();
        // did is sent only in the inclusive range 1 to 100: 100 is sent, while 0 or 101 is left
        // out.
        if (did > 0 && did <= 100) {
            params.add(new BasicNameValuePair("did", String.valueOf(did)));
        }
        if (appInfo.getUid() > 0) {
            params.add(new BasicNameValuePair("uid", String.valueOf(appInfo.getUid())));
        }
        // Model and brand come from the running device, not from the app info.
        if (!StringUtils.isBlank(Build.MODEL)) {
            params.add(new BasicNameValuePair("mdl", Build.MODEL));
        }
        if (!StringUtils.isBlank(Build.BRAND)) {
            params.add(new BasicNameValuePair("brd", Build.BRAND));
        }
        if (!StringUtils.isBlank(appInfo.getChannel())) {
            params.add(new BasicNameValuePair("chn", appInfo.getChannel()));
        }
        if (!StringUtils.isBlank(appInfo.getLng())) {
            params.add(new BasicNameValuePair("lng", appInfo.getLng()));
        }
        if (!StringUtils.isBlank(appInfo.getLat())) {
            params.add(new BasicNameValuePair("lat", appInfo.getLat()));
        }
        if (appInfo.getRegionId() > 0) {
            params.add(new BasicNameValuePair("regionId", String.valueOf(appInfo.getRegionId())));
        }
        return params;
    }
}
