package com.solnorix.utils;

import android.os.Build;

/**
 * One-line description of the device and system, e.g. "Xiaomi MI 8; Android 9 (28)".
 */
public final class SystemInfoUtil {

    private SystemInfoUtil() {
    }

    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")";
    }
}
