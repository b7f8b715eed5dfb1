/*
 * Answers two questions. Whether this app's process runs in the foreground is found by scanning
 * ActivityManager's running processes for one named exactly like the package. Whether a package is
 * installed is found by scanning PackageManager's installed package list.
 */
package com.solnorix.utils.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

import java.util.List;
import java.util.Locale;

/**
 * 系统工具
 *
 */
public final class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * 检测App(包名为packageName的包)是否处在前台
     *
     * @param context context
     * @return true表示App处在前台，false表示APP处在后台或者App并没有在运行
     */
    public static boolean isAppForeground(Context context) {
        Preconditions.checkNotNull(context, "must not be null");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        // A null process list means false, with nothing logged.
        if (appProcessInfoList != null) {
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                // Only a process whose name equals the package name matches, so this app's
                // processes with other names are ignored; the first match decides.
                if (appProcess.processName.equals(packageName)) {
                    LogUtil.logDebug(TAG, String.format(Locale.getDefault(),
                            "the %s is running, importance is %d", packageName, appProcess.importance));
                    // Any importance other than IMPORTANCE_FOREGROUND counts as background.
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }

            LogUtil.logDebug(TAG, String.format(Locale.getDefault(),
                    "the %s is not running, isAppForeground returns false", packageName));
        }

        return false;
    }

    /**
     * 检测手机是否安装了指定包名的软件
     *
     * @param context context
     * @param appName app包名
     * @return true表示安装了
     */
    public static boolean isAppInstalled(Context context, String appName) {
        Preconditions.checkNotNull(context, "must not be null");
        // A name that StringUtils treats as empty returns false before any PackageManager query.
        if (StringUtils.isEmpty(appName)) {
            return false;
        }
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        if (paklist != null) {
            for (PackageInfo pi : paklist) {
                // Exact, case-sensitive match against each installed package name; the scan stops
                // at the first hit.
                if (appName.equals(pi.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
