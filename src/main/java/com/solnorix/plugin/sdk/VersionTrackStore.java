package com.solnorix.plugin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.AppContext;

/**
 * The last plugin version tracked and the day it was tracked, per plugin.
 */
final class VersionTrackStore {
    private static final String PREFS = "plugin_version_track";

    private VersionTrackStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String getLastVersion(String packageName) {
        return prefs().getString(packageName + ":version", null);
    }

    static void setLastVersion(String packageName, String versionName) {
        prefs().edit().putString(packageName + ":version", versionName).apply();
    }

    /**
     * @return "yyyy-MM-dd" of the last tracking, or null
     */
    static String getLastTrackDate(String packageName) {
        return prefs().getString(packageName + ":date", null);
    }

    static void setLastTrackDate(String packageName, String date) {
        prefs().edit().putString(packageName + ":date", date).apply();
    }
}
