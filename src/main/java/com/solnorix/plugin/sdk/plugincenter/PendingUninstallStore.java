package com.solnorix.plugin.sdk.plugincenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plugin versions marked for uninstall (rolled back) that could not be removed at once, with the
 * time the rollback was decided on the server.
 */
public class PendingUninstallStore {
    private static final String PREFS = "plugin_pending_uninstall";
    private final SharedPreferences prefs;

    public PendingUninstallStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String name, int version) {
        return name + ":" + version;
    }

    public void put(String name, int version, long timeMs) {
        prefs.edit().putLong(key(name, version), timeMs).apply();
    }

    public boolean contains(String name, int version) {
        return prefs.contains(key(name, version));
    }

    /**
     * @return the time stored for the version, or the current time when none is stored
     */
    public long getPendingUninstallTime(String name, int version) {
        return prefs.getLong(key(name, version), System.currentTimeMillis());
    }

    public void remove(String name, int version) {
        prefs.edit().remove(key(name, version)).apply();
    }
}
