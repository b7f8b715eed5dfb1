/*
 * Checks whether a package is installed by asking the PackageManager for its package info.
 */
package com.beltetia.client.util2;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    /**
     * 检查packageName对应的app是否安装。
     *
     * @param context     context
     * @param packageName app包名
     *
     * @return true 如果安装，否则false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled;
        try {
            // For a package that is not installed, this throws NameNotFoundException. That is the
            // only way the method returns false, and the stack trace is printed first.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException exception) {
            isInstalled = false;
            exception.printStackTrace();
        }
        return isInstalled;
    }
}
