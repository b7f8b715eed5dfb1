/*
 * Keeps a count of failed installs for each apk version in private shared preferences, one entry
 * per name and version code; callers read it with a default, overwrite it, or remove it.
 */
package com.solnorix.plugin.sdk.apkmanager.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.AppContext;

/**
 * Persisted install failure counts per apk version.
 */
final class VersionRecords {
    private static final String PREFS = "plugin_version_records";

    private VersionRecords() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String apkName, int versionCode) {
        // For example, "com.foo" at version 10203 gives the key "com.foo:10203:failures".
        return apkName + ":" + versionCode + ":failures";
    }

    static int getFailureCount(String apkName, int versionCode, int defaultValue) {
        return prefs().getInt(key(apkName, versionCode), defaultValue);
    }

    static void setFailureCount(String apkName, int versionCode, int count) {
        // apply() updates memory at once and writes to disk in the background.
        prefs().edit().putInt(key(apkName, versionCode), count).apply();
    }

    static void remove(String apkName, int versionCode) {
        prefs().edit().remove(key(apkName, versionCode)).apply();
    }
}
