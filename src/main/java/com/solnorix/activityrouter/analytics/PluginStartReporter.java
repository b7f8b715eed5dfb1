/*
 * Builds analytics events for plugin starts and plugin activity launches and forwards them through
 * one static Tracker. The start-success and start-failure reporters put the package name, version
 * code and start message into a map. The activity reporter fires only when the given string begins
 * with one of the listed plugin package prefixes, and it adds the exception's simple class name
 * when one is given. Every event goes through track, which drops it silently while no tracker is
 * set.
 */
package com.solnorix.activityrouter.analytics;

import android.text.TextUtils;

import com.solnorix.activityrouter.model.PluginInfo;
import com.solnorix.track.Tracker;

import java.util.HashMap;

public class PluginStartReporter {
    private static boolean enabled = false;
    private static Tracker tracker;

    /**
     * Prefixes checked by isPluginPackage; a launch string matches if it starts with any one of
     * them, so class names under these prefixes also count.
     */
    private static final String[] pluginPackages = new String[]{
            "com.solnorix.phantom.plugin.newnearby",
            "com.solnorix.phantom.plugin.parking",
            "com.solnorix.phantom.plugin.usedcar",
            "com.solnorix.phantom.plugin.wallet",
            "com.solnorix.phantom.plugin.etc",
            "com.solnorix.phantom.plugin.store"
    };

    public static void track(String eventCategory, String eventAction,
                             HashMap<String, Object> eventValues) {
        // Events are dropped, not queued, while the tracker is null.
        if (tracker != null) {
            tracker.onEvent(eventCategory, eventAction, eventValues);
        }
    }

    private static boolean isPluginPackage(String string) {
        boolean result = false;
        for (String pluginPackage: pluginPackages) {
            if (string.startsWith(pluginPackage)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static void reportStartSuccess(PluginInfo pluginInfo, String intent) {
        if (pluginInfo != null) {
        	HashMap<String, Object> kvs = new HashMap<>();
        	kvs.put("package_name", pluginInfo.pluginName);
        	kvs.put("version_code", String.valueOf(pluginInfo.versionCode));
        	kvs.put("start_message", intent);

            track("event_start_plugin", "label_success", kvs);
        }
    }

    public static void reportStartFailure(PluginInfo pluginInfo, String intent) {
        if (pluginInfo != null) {
        	HashMap<String, Object> kvs = new HashMap<>();
        	// Unlike the success path, an empty plugin name is left out of the map rather than
        	// stored.
        	if (!TextUtils.isEmpty(pluginInfo.pluginName)) {
        		kvs.put("package_name", pluginInfo.pluginName);
        	}
        	kvs.put("version_code", String.valueOf(pluginInfo.versionCode));
        	kvs.put("start_message", intent);
            track("event_start_plugin", "label_failure", kvs);
        }
    }

    public static void reportPluginActivity(boolean isSuccess, 
    			String intent, Exception exception) {
        if (isPluginPackage(intent)) {
        	HashMap<String, Object> kvs = new HashMap<>();
        	kvs.put("start_message", intent);
        	if (exception != null) {
        		kvs.put("event_start_plugin_activity_exception", exception.getClass().getSimpleName());
        	}
            track("event_start_plugin_activity", 
                    isSuccess ? "label_success" : "label_failure", kvs);
        }
    }
    

}
