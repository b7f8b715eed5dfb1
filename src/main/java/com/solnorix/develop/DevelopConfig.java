package com.solnorix.develop;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.AppContext;

/**
 * 开发者配置: host overrides a developer sets on a device, kept in the preferences file
 * "develop_config". Key "enabled" (boolean) switches them on; key "host_" + service type name
 * (e.g. "host_UC") holds that type's host. Read on every call, so a change takes effect at once.
 */
public final class DevelopConfig {

    private static final String PREFS = "develop_config";

    private static final DevelopConfig instance = new DevelopConfig();

    private DevelopConfig() {
    }

    public static DevelopConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return prefs().getBoolean("enabled", false);
    }

    /**
     * @return the override for the type, null when none is set
     */
    public String getHost(String typeName) {
        return prefs().getString("host_" + typeName, null);
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
