/*
 * Static helpers that turn plugin loading steps into tracker events, keyed by the package name and
 * each carrying the plugin version name. Start, success and failure events store their cost
 * rounded to the nearest 100 ms. View-creation events instead put the cost into 20 ms buckets
 * capped at 1000 ms. Boolean flags choose between paired null and ok event codes.
 */
package com.beltetia.client.homedynamic.stats;

import com.solnorix.track.Tracker;

import java.util.HashMap;

public class PluginEventReporter {

    public static void trackStart(String packageName, String pluginVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionName", pluginVersion);
        Tracker.getInstance().trackEvent("home_plugin_start", packageName, params);
    }

    public static void trackStartFail(String packageName, String pluginVersion,
                                        long costTime, String errorCode, String errorMsg) {
        HashMap<String, Object> params = new HashMap<>();
        // The cost is stored as text of the rounded value: for example, 1234 ms becomes "1200".
        params.put("costTime", String.valueOf(roundCostTime(costTime)));
        params.put("versionName", pluginVersion);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        Tracker.getInstance().trackEvent("home_plugin_start_fail", packageName, params);
    }

    public static void trackInstallFail(String packageName, String pluginVersion,
                                        long costTime, String errorCode, String errorMsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("costTime", String.valueOf(roundCostTime(costTime)));
        params.put("versionName", pluginVersion);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        Tracker.getInstance().trackEvent("home_plugin_install_fail", packageName, params);
    }

    public static void trackSuccess(String packageName, String pluginVersion, long costTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("costTime", String.valueOf(roundCostTime(costTime)));
        params.put("versionName", pluginVersion);
        Tracker.getInstance().trackEvent("home_plugin_success", packageName, params);
    }

    public static void trackStartRetry(String packageName, String pluginVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionName", pluginVersion);
        Tracker.getInstance().trackEvent("home_plugin_start_retry", packageName, params);
    }

    public static void trackRetryUninstall(String packageName, String pluginVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionName", pluginVersion);
        Tracker.getInstance().trackEvent("home_plugin_retry_uninstall", packageName, params);
    }

    public static void trackActivityResult(String packageName, String pluginVersion, boolean activityNull) {
        // true selects "home_plugin_activity_null" and false selects "home_plugin_activity_ok", so
        // one call always emits exactly one of the two events.
        String eventCode = activityNull ? "home_plugin_activity_null" : "home_plugin_activity_ok";
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionName", pluginVersion);
        Tracker.getInstance().trackEvent(eventCode, packageName, params);
    }

    public static void trackViewResult(String packageName, String pluginVersion, boolean viewNull, long costTime) {
        String eventCode = viewNull ? "home_plugin_view_null" : "home_plugin_view_ok";
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionName", pluginVersion);
        // With range 20 and max 50, labels run "<=20", "<=40" … "<=1000", then ">1000".
        params.put("costTime", formatCostRange(costTime, 20, 50));
        Tracker.getInstance().trackEvent(eventCode, packageName, params);
    }

    /**
     * 返回区间格式（时间单位：ms）：<=range、<=2*range、...、<=range*max、>range*max
     *
     * @param costTime 原始值
     * @param range    区间间隔
     * @param max      区间个数
     * @return 区间格式
     */
    private static String formatCostRange(long costTime, int range, int max) {
        // Rounds up to the next multiple of range, and exact multiples stay unchanged. For
        // example, 33 becomes (33 + 20) / 20 * 20 = 40, giving "<=40". 0 stays 0 and gives "<=0".
        if (costTime % range != 0) {
            costTime = (costTime + range) / range * range;
        }
        // The cap is range * max, which is 1000 for the caller's values. 1015 rounds to 1020,
        // exceeds it, and yields ">1000".
        if (costTime <= range * max ) {
            return "<=" + costTime;
        }
        return ">" + (range * max);
    }

    private static long roundCostTime(long costTime) {
        // Divides as a float and rounds half up: 1250 ms gives 12.5, which rounds to 13 and then
        // 1300, while 1249 gives 1200.
        return Math.round(costTime / 100f) * 100;
    }

}
