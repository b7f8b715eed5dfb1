package com.solnorix.plugin.sdk.pm;

import android.content.Context;

import com.solnorix.plugin.sdk.PluginManager;

import java.io.File;

/**
 * Makes the plugin's own working directory ready before the plugin is started.
 */
final class PluginLaunchHelper {
    private static final PluginLaunchHelper INSTANCE = new PluginLaunchHelper();

    private PluginLaunchHelper() {
    }

    static PluginLaunchHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Creates &lt;filesDir&gt;/plugin_data/&lt;packageName&gt;, where the plugin keeps its files.
     */
    void prepare(Context context, String packageName) {
        File dir = new File(context.getFilesDir(), "plugin_data/" + packageName);
        if (!dir.exists() && !dir.mkdirs()) {
            PluginManager.logPluginManager("[prepare] can not create %s", dir.getAbsolutePath());
        }
    }
}
