/*
 * Reads facts about the calling app's own package: version name and code from PackageManager
 * package info, an optional string resource named app_store_key, and application meta-data.
 * Lookups go through two private helpers that catch NameNotFoundException, log it at verbose level
 * and return null. The public methods then fall back to null, 0 or the caller's default instead of
 * throwing. Each public method first rejects a null context through Preconditions.
 */
package com.solnorix.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.check.Preconditions;

/**
 * App相关的工具类
 *
 */
public final class AppUtil {

    /**
     * @param context context
     * @return 指定包的版本名
     */
    public static String getVersionName(Context context) {
        Preconditions.checkNotNull(context, "context must not be null!");
        PackageInfo packageInfo = getPackageInfo(context,
                context.getPackageName(), 256);

        // A failed lookup gives null rather than an empty name.
        return (packageInfo == null) ? null : packageInfo.versionName;
    }

    /**
     * @param context context
     * @return 指定包的版本号
     */
    public static int getVersionCode(Context context) {
        Preconditions.checkNotNull(context, "context must not be null!");
        PackageInfo packageInfo = getPackageInfo(context,
                context.getPackageName(), 256);
        // A failed lookup gives 0, so callers cannot tell it apart from a real version code of 0.
        return (packageInfo == null) ? 0 : packageInfo.versionCode;
    }

    /**
     * @param context context
     * @return 返回App所填写的AppStore Key，如果不存在则返回null
     */
    public static String getAppStoreKey(Context context) {
        Preconditions.checkNotNull(context, "context must not be null!");
        String appStoreKey = null;
        Resources res = context.getResources();
        if (res != null) {
            // getIdentifier returns 0 when no such string resource exists, which leaves the key
            // null.
            int id = res.getIdentifier("app_store_key", "string",
                    context.getPackageName());
            if (id != 0) {
                appStoreKey = res.getString(id);
            }
        }
        return appStoreKey;
    }

    /**
     * Gets the value of the metadata (application), if it doesn't exist, return the default value.
     *
     * @param metaKey      key of metadata
     * @param defaultValue default value
     * @return meta data
     */
    public static String getMetaData(Context context, String metaKey, String defaultValue) {
        Preconditions.checkNotNull(metaKey, "metaKey must not be null!");
        Preconditions.checkNotNull(context, "context must not be null!");
        String metaValue;
        ApplicationInfo applicationInfo = getApplicationInfo(context, PackageManager.GET_META_DATA);
        if (applicationInfo != null && applicationInfo.metaData != null) {
            Object meta = applicationInfo.metaData.get(metaKey);
            // Any stored type is turned into text, so a meta-data integer 5 returns "5"; a missing
            // key gives the default.
            metaValue = (meta == null) ? defaultValue : meta.toString();
        } else {
            // Also used when the application info lookup fails or the app declares no meta-data.
            metaValue = defaultValue;
        }

        return metaValue;
    }

    /**
     * Gets the value of the metadata (application)
     *
     * @param metaKey metaKey
     * @return according to metaKey return value
     */
    public static String getMetaData(Context context, String metaKey) {
        // Passes null as the default, so a missing key yields null.
        return getMetaData(context, metaKey, null);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // Logged at verbose level only; the callers handle the null result.
            LogUtil.logVerbose("Util.AppUtil", nameNotFoundException);
        }
        return packageInfo;
    }

    private static ApplicationInfo getApplicationInfo(Context context, int flags) {
        ApplicationInfo applicationInfo = null;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            LogUtil.logVerbose("Util.AppUtil", nameNotFoundException);
        }
        return applicationInfo;
    }
}
