/*
 * Static helpers that read and write the shared preferences held by DiesApplication. Every call
 * goes through DiesApplication.getPreferences(), so they work only after that field has been
 * assigned.
 */
package com.beltetia.client.app;

import android.annotation.SuppressLint;

/**
 * 读写 {@link DiesApplication#getPreferences()} 中的值。
 */
final public class AppPreferences {

    public static String getString2(String key, String defValue) {
        return DiesApplication.getPreferences().getString(key, defValue);
    }

    @SuppressLint("ApplySharedPref")
    public static void putLong2(String key, long value) {
        // commit() writes synchronously before returning, and the lint suppression allows that.
        DiesApplication.getPreferences().edit().putLong(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void putString2(String key, String value) {
        DiesApplication.getPreferences().edit().putString(key, value).commit();
    }
}
