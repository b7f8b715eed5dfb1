package com.solnorix.activityrouter.plugin;

import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the version of each plugin that a route started in this process.
 */
final class PluginStartHandler {
    /**
     * key: package name, value: version code.
     */
    private static final Map<String, Integer> startedVersions = new HashMap<>();

    private PluginStartHandler() {
    }

    /**
     * Called on the main thread once a route's plugin has started.
     */
    static void onStarted(PluginInfo pluginInfo) {
        Integer last = startedVersions.put(pluginInfo.packageName, pluginInfo.versionCode);
        if (last == null || last != pluginInfo.versionCode) {
            LogUtil.logDebug("WLRouter.PluginHelper", String.format("plugin [%s] started at verCode [%s]",
                    pluginInfo.packageName, pluginInfo.versionCode));
        }
    }
}
