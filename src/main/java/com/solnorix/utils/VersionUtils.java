/*
 * Reads version facts: the OS release with an Android_v prefix, and the app's own versionName and
 * versionCode from PackageManager. Each app lookup falls back to a fixed value when the package is
 * not found.
 */
package com.solnorix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.regex.Pattern;

/**
 * 版本号工具.
 */
public final class VersionUtils {

    private static final Pattern VERSION_PATTERN = Pattern.compile("^\\d+(\\.\\d+){0,2}$");

    /**
     * 获取操作系统版本号(eg: Android_v5.1.1).
     *
     * @return 操作系统版本号
     */
    public static String getOsVersion() {
        // e.g. release "5.1.1" gives "Android_v5.1.1".
        return "Android_v" + Build.VERSION.RELEASE;
    }

    /**
     * 获取versionName.
     *
     * @param context 上下文环境
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // Returned only when the app's own package cannot be found; otherwise the manifest's
        // versionName replaces it.
        String versionName = "0.2.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_GIDS);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    /**
     * 获取versionCode.
     *
     * @param context 上下文环境
     * @return versionCode
     */
    public static int getVersionCode(Context context) {
        // 0 is the fallback when the lookup throws NameNotFoundException.
        int ver = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_GIDS);
            ver = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return ver;
    }

}
