/*
 * Builds an AppInfo2 from the package manager, signing and channel utilities and the optional
 * param provider, then runs one UpdateChecker check and maps its outcome onto a RequestCallback.
 * Setup errors and check errors reach onFailure with distinct codes, while a result without a
 * package url is passed on as null, the same as no update.
 */
package com.solnorix.clientupdate2.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate.UpdateParamProvider;
import com.solnorix.clientupdate.bean.AppInfo2;
import com.solnorix.clientupdate.bean.CheckType;
import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.clientupdate.task.UpdateCallback;
import com.solnorix.clientupdate.task.UpdateChecker;
import com.solnorix.utils.ChannelUtil;
import com.solnorix.utils.SignatureUtils;
import com.solnorix.utils.app.AppUtil;
import com.solnorix.utils.encrypt.Md5Util;

/**
 * Describes the installed app and asks the update server for a newer version.
 */
class UpdateFetcher {

    /**
     * The callback gets the offered update, or null when the installed version is current.
     */
    public void fetch(Context context, String appTag, final RequestCallback<UpdateInfo> callback) {
        AppInfo2 appInfo;
        try {
            // Any error while describing the app, such as a failed package lookup or MD5 read,
            // ends the fetch with code APP_INFO before the server is asked.
            appInfo = buildAppInfo(context, appTag);
        } catch (Exception e) {
            callback.onFailure("APP_INFO", e.getMessage(), e);
            return;
        }
        new UpdateChecker(new UpdateCallback() {
            @Override
            public void onCheckResult(CheckType type, UpdateInfo info) {
                // A record that does not name a package url is no update.
                if (info != null && TextUtils.isEmpty(info.getUrl())) {
                    info = null;
                }
                callback.onSuccess(info);
            }

            @Override
            public void onCheckFailed(String message, Throwable t) {
                // The checker's message and cause are passed on under the code CHECK_FAILED.
                callback.onFailure("CHECK_FAILED", message, t);
            }
        }).checkUpdate(appInfo);
    }

    static AppInfo2 buildAppInfo(Context context, String appTag) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        AppInfo2 appInfo = new AppInfo2();
        appInfo.setPackageName(context.getPackageName());
        appInfo.setVersionCode(packageInfo.versionCode);
        appInfo.setVersionName(packageInfo.versionName);
        // The build version fields are copied from the same PackageInfo, so here they equal
        // versionCode and versionName.
        appInfo.setBuildVersionCode(packageInfo.versionCode);
        appInfo.setBuildVersionName(packageInfo.versionName);
        appInfo.setLocalPath(applicationInfo.sourceDir);
        // The package MD5 is computed only when a source path exists; otherwise md5 stays null.
        if (applicationInfo.sourceDir != null) {
            appInfo.setMd5(Md5Util.getFileMd5(applicationInfo.sourceDir));
        }
        appInfo.setKeyStore(SignatureUtils.getAppSignatureMd5(context));
        String appKey = AppUtil.getAppStoreKey(context);
        // An empty store key falls back to the caller's app tag, so appKey is the tag for apps
        // without one.
        appInfo.setAppKey(TextUtils.isEmpty(appKey) ? appTag : appKey);
        appInfo.setChannel(ChannelUtil.getChannel());

        UpdateParamProvider provider = UpdateApi.getParamProvider();
        // Without a provider, did, uid and regionId keep 0 and the coordinates stay null.
        if (provider != null) {
            Integer domainId = provider.getDomainId();
            // Null ids are skipped because unboxing them would throw; for example a signed-out
            // user leaves uid at 0.
            if (domainId != null) {
                appInfo.setDid(domainId);
            }
            Long userId = provider.getUserId();
            if (userId != null) {
                appInfo.setUid(userId);
            }
            appInfo.setLat(provider.getLatitude());
            appInfo.setLng(provider.getLongitude());
            appInfo.setRegionId(provider.getRegionId());
        }
        return appInfo;
    }
}
