/*
 * Turns plugin lifecycle steps (init, install, start, update and status checks, download,
 * patching, upgrade, rollback) into analytics events. Each public method builds an event name, a
 * label and an optional parameter map, then hands them to reportEvent. reportEvent rewrites every
 * key and value as a non-empty string without spaces and passes the result to both
 * trackEventWithParams and logEventWithParams on the Tracker. Shared helpers round costs, strip
 * the plugin package prefix, add a version suffix to some event names and bucket rollback latency
 * into 30-minute steps. The class keeps no state, so its methods can be called in any order.
 */
package com.solnorix.plugin.sdk.track;

import android.text.TextUtils;

import com.solnorix.track.Tracker;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.AppInfo;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.StatusInfo;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于统计插件事件
 */
public final class PluginTracker {
    /**
     * phantom 初始化
     */
    public static void trackInitStart() {
        // No label and no parameters, so reportEvent passes a null map on to the Tracker.
        reportEvent("plugin_init_start", null, null);
    }

    public static void trackInitSuccess(final long cost) {
        // The cost goes in the label rather than in a parameter, rounded to the nearest hundred by
        // roundCost.
        reportEvent("plugin_init_success", String.valueOf(roundCost(cost)), null);
    }

    /**
     * Rounds to the nearest multiple of 100 using float division: 1249 gives 12.49, rounded to 12,
     * so 1200; 1250 gives 12.5, which Math.round takes up to 13, so 1300.
     */
    private static long roundCost(long cost) {
        return Math.round(cost * 1.F / 100) * 100;
    }

    public static void trackInitFail(final long cost, final String code, final String msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cost", String.valueOf(roundCost(cost)));
        map.put("errorCode", code);
        map.put("errorMsg", msg);

        // The label is always the fixed string fail; a null code or message is reported as N/A by
        // reportEvent.
        reportEvent("plugin_init_fail", "fail", map);
    }

    public static void trackInstallStart(String name, String version, boolean fromAssets) {
        HashMap<String, Object> map = new HashMap<>();
        // The boolean is turned into the text true or false here, while putUpdateInfo stores
        // Boolean objects that reportEvent converts the same way.
        map.put("assets", String.valueOf(fromAssets));
        map.put("version", version);
        reportEvent(versionedEvent("plugin_install_start"), name, map);
    }

    /**
     * Appends _v1, so plugin_install_start is reported as plugin_install_start_v1; only the
     * install and start events go through this.
     */
    private static String versionedEvent(String event) {
        return event + "_v1";
    }

    public static void trackInstallSuccess(
            final String name, final String version, final boolean fromAssets,
            final int result, final long cost, final long pasttime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cost", String.valueOf(roundCost(cost)));
        map.put("assets", String.valueOf(fromAssets));
        map.put("version", version);
        map.put("statusCode", String.valueOf(result));
        // Milliseconds are floored to whole minutes and then down to a multiple of ten: 1,500,000
        // ms is 1500 s, which is 25 min, reported as 20.
        map.put("pasttime", String.valueOf(pasttime / 1000 / 60 / 10 * 10));
        reportEvent(versionedEvent("plugin_install_success"), name, map);
    }

    public static void trackInstallFail(
            final String name, final String version, final boolean fromAssets,
            final long cost, final String code, final String reason) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cost", String.valueOf(roundCost(cost)));
        map.put("assets", String.valueOf(fromAssets));
        map.put("version", version);
        map.put("errorCode", code);
        map.put("errorMsg", reason);

        reportEvent(versionedEvent("plugin_install_fail"), name, map);
    }

    public static void trackStartStart(String name, String version, boolean isfirst) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", version);
        // The _first suffix goes on the label, so a plugin's first start is counted under a
        // different label from its later starts with the same event name.
        reportEvent(versionedEvent("plugin_start_start"), name + (isfirst ? "_first" : ""), map);
    }

    public static void trackStartSuccess(String name, final String version, final long cost, boolean isfirst) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cost", String.valueOf(roundCost(cost)));
        map.put("version", version);
        reportEvent(versionedEvent("plugin_start_success"), name + (isfirst ? "_first" : ""), map);

    }

    public static void trackStartFail(final String name, final String version, final long cost,
                                      final String code, final String reason, boolean isfirst) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cost", String.valueOf(roundCost(cost)));
        map.put("version", version);
        map.put("errorCode", code);
        map.put("errorMsg", reason);

        reportEvent(versionedEvent("plugin_start_fail"), name + (isfirst ? "_first" : ""), map);

    }

    /**
     * 检测更新
     */
    public static void trackDetect(final UpdateInfo update) {
        // Package and version become part of the event name itself, with the label N/A: a package
        // made of the plugin prefix followed by map, at version 2.1, yields plugin_dt_map_2.1.
        reportEvent(
                "plugin_dt"
                        + "_" + stripPluginPrefix(update.packageName)
                        + "_" + update.versionName,
                "N/A",
                null);
    }

    public static void trackDetectTagged(
            final UpdateInfo update,
            final String tag) {
        // A null or empty tag yields plugin_dtp_<package>_<version>; a tag x yields
        // plugin_dtp_x_<package>_<version>.
        final String realTag = !TextUtils.isEmpty(tag) ? "plugin_dtp_" + tag + "_" : "plugin_dtp_";
        reportEvent(
                realTag
                        + stripPluginPrefix(update.packageName)
                        + "_" + update.versionName,
                "N/A",
                null);
    }

    public static void trackDetectStatus(final UpdateInfo update) {
        reportEvent(
                "plugin_dts"
                        + "_" + stripPluginPrefix(update.packageName)
                        + "_" + update.versionName,
                "N/A",
                null);
    }

    /**
     * 下载
     */
    public static void trackDownloadStart(final UpdateInfo app) {
        HashMap<String, Object> map = new HashMap<>();
        putUpdateInfo(app, map);
        // full_reason is added only for full updates, and falls back to N/A when no patch-refusal
        // reason is set.
        if (app.fullUpdate) {
            map.put("full_reason", TextUtils.isEmpty(app.reasonOfUnSupportPatch) ? "N/A" : app.reasonOfUnSupportPatch);
        }
        reportEvent("plugin_download_start", app.packageName, map);
    }

    /**
     * Boolean flags are stored as objects and later become the strings true or false in
     * reportEvent; null fields end up as N/A.
     */
    private static void putUpdateInfo(UpdateInfo app, Map<String, Object> map) {
        map.put("local_version_name", app.localVersionName);
        map.put("force_update", app.required);
        map.put("full_update", app.fullUpdate);
        map.put("version", app.versionName);
    }

    /**
     * 下载失败
     */
    public static void trackDownloadFail(final UpdateInfo app, final String code,
                                         final String reason, Throwable t) {

        HashMap<String, Object> map = new HashMap<>();
        putUpdateInfo(app, map);
        if (!TextUtils.isEmpty(code)) {
            map.put("errorCode", code);
        }
        if (!TextUtils.isEmpty(reason)) {
            map.put("errorMsg", reason);
        }
        // The exception's simple class name is used as a parameter key, so different exception
        // types produce different keys; a null or empty message becomes N/A.
        if (t != null) {
            map.put(t.getClass().getSimpleName(), TextUtils.isEmpty(t.getMessage()) ? "N/A" : t.getMessage());
        }
        reportEvent("plugin_download_fail",
                app.packageName,
                map);
    }


    public static void trackDownloadSuccess(final UpdateInfo app) {
        HashMap<String, Object> map = new HashMap<>();
        putUpdateInfo(app, map);

        reportEvent("plugin_download_success",
                app.packageName, map);
    }

    /**
     * 补丁
     */

    public static void trackPatchStart(String packageName, final String version) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", version);
        reportEvent("plugin_deal_patch_start",
                packageName, map);
    }

    public static void trackPatchSuccess(String packageName, final String version) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("version", version);
        reportEvent("plugin_deal_patch_success",
                packageName,
                map
        );
    }

    public static void trackPatchFail(String packageName, final String version, Throwable t) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("version", version);
        if (t != null) {
            map.put("errorCode", t.getClass().getSimpleName());
            // Concatenating with an empty string turns a null message into the text null, which
            // reportEvent keeps instead of replacing it with N/A.
            map.put("errorMsg", "" + t.getMessage());
        }
        reportEvent("plugin_deal_patch_fail",
                packageName,
                map
        );
    }

    public static void trackVersion(String packageName, String source) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", source);
        reportEvent("plugin_version",
                packageName,
                map
        );

    }

    /**
     * 检测更新
     */
    public static void trackCheckUpdateFrom(String from) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("from", TextUtils.isEmpty(from) ? "N/A" : from);
        // The label is the literal string from; the caller's source goes in the map, with N/A for
        // null or empty.
        reportEvent("plugin_check_update_from", "from", map);
    }

    public static void trackCheckUpdateStart(List<AppInfo> infos) {
        HashMap<String, Object> map = new HashMap<>();
        // One entry per plugin, keyed by package name; a package listed twice keeps only the
        // version listed last.
        for (AppInfo info : infos) {
            map.put(info.packageName, info.versionName);
        }
        reportEvent("plugin_check_update_start", "N/A", map);
    }

    public static void trackCheckUpdateSuccess(List<AppInfo> infos, List<UpdateInfo> updateInfos) {
        // A null update list is treated as empty, so every plugin is then reported with a null
        // target version.
        if (updateInfos == null) {
            updateInfos = new ArrayList<>();
        }
        HashMap<String, Object> map = new HashMap<>();
        for (AppInfo info : infos) {
            UpdateInfo updateInfo = null;
            // Linear search for the first update with the same package name, so the cost grows
            // with the product of both list sizes; TextUtils.equals also matches two null names.
            for (UpdateInfo item : updateInfos) {
                if (TextUtils.equals(info.packageName, item.packageName)) {
                    updateInfo = item;
                    break;
                }
            }
            // The value reads old->new, for example 1.0->1.1, or 1.0->null when no update was
            // found for that package.
            map.put(info.packageName,
                    info.versionName + "->" + (updateInfo == null ? null : updateInfo.versionName)
            );
            // A separate plugin_cs event is sent only for plugins that have an update, before the
            // summary event.
            if (updateInfo != null) {
                reportEvent("plugin_cs"
                        + "_" + stripPluginPrefix(info.packageName)
                        + "_" + updateInfo.versionName,
                        "success",
                        null);
            }

        }
        reportEvent("plugin_check_update_success", "N/A", map);
    }

    private static String stripPluginPrefix(String name) {
        // Removes every occurrence of the prefix, not only a leading one; the name must be
        // non-null, because calling replace on null throws NullPointerException.
        return name.replace("com.solnorix.phantom.plugin.", "");
    }

    public static void trackCheckUpdateFail(String code, String msg, Throwable tr) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorCode", code);
        map.put("errorMsg", msg);
        // Only the exception's class name is kept, not its message; a null throwable ends up as
        // N/A.
        map.put("throwable", tr == null ? null : tr.getClass().getSimpleName());

        reportEvent("plugin_check_update_fail", "N/A", map);
    }

    public static void trackUpgrade(String pkgName, String from, String to, boolean maindexToplugin) {
        final String suffix;
        if (maindexToplugin) {
            suffix = "_fromAssets";
        } else {
            suffix = "";
        }
        HashMap<String, Object> map = new HashMap<>();
        // Two entries describe the same upgrade from each side: from 1.0 to 1.1 with
        // maindexToplugin true gives ->1.1 mapped to 1.0_fromAssets, and 1.0-> mapped to
        // 1.1_fromAssets.
        map.put("->" + to,
                from + suffix);
        map.put(from + "->",
                to + suffix);
        reportEvent("plugin_upgrade",
                pkgName,
                map);
    }


    public static void trackCheckStatusFrom(String from) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("from", TextUtils.isEmpty(from) ? "N/A" : from);
        reportEvent("plugin_check_status_from", "from", map);
    }

    public static void trackCheckStatusStart(List<AppInfo> infos) {
        HashMap<String, Object> map = new HashMap<>();
        for (AppInfo info : infos) {
            map.put(info.packageName, info.versionName);
        }
        reportEvent("plugin_check_status_start", "N/A", map);
    }

    public static void trackCheckStatusFail(String code, String msg, Throwable tr) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errorCode", code);
        map.put("errorMsg", msg);
        map.put("throwable", tr == null ? null : tr.getClass().getSimpleName());

        reportEvent("plugin_check_status_fail", "N/A", map);
    }

    public static void trackCheckStatusSuccess(
            List<AppInfo> infos,
            List<StatusInfo> statusInfos) {
        // Both arguments are ignored; the empty map makes reportEvent send a non-null, empty
        // parameter map.
        HashMap<String, Object> map = new HashMap<>(0);
        reportEvent("plugin_check_status_success", "N/A", map);
    }

    /**
     * The latency of a rollback operation that takes effect now.
     *
     * {@code pkgName} is the name of the plugin to rollback.
     * {@code upgradeTime} is the time that the upgrade operation happened,
     * measured in milliseconds.
     * {@code rollbackTime} is the time of the rollback operation,
     * measured in milliseconds.
     */
    public static void trackRollbackLatencyNow(String pkgName,
                                               int targetVc,
                                               long upgradeTime,
                                               long rollbackTime) {
        // A rollback stamped before its upgrade is dropped without reporting anything.
        if (rollbackTime < upgradeTime) {
            return;
        }

        String name = stripPhantomPrefix(pkgName);
        // Nothing is reported when the package name is null or is exactly the plugin prefix, since
        // both leave an empty name.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        String minutes = elapsedMinutes(upgradeTime, rollbackTime);
        LogUtil.logDebug("WLQQPlugin", "[trackRollbackLatencyNow] minutes: %s", minutes);

        HashMap<String, Object> map = new HashMap<>();
        map.put("vc", String.valueOf(targetVc));
        map.put("pasttime", minutes);
        // The same parameters go to an overall event and a now-specific one, so the overall event
        // counts both immediate and pending rollbacks.
        reportEvent("_ph_rollback_latency_overall", name, map);
        reportEvent("_ph_rollback_latency_now", name, map);
    }

    /**
     * The latency of a rollback operation that is pending.
     *
     * {@code pkgName} is the name of the plugin to rollback.
     * {@code upgradeTime} is the time that the upgrade operation happened,
     * measured in milliseconds.
     * {@code rollbackTime} is the time of the rollback operation,
     * measured in milliseconds.
     */
    public static void trackRollbackLatencyPending(String pkgName,
                                                  int targetVc,
                                                  long upgradeTime,
                                                  long rollbackTime) {
        if (rollbackTime < upgradeTime) {
            return;
        }

        String name = stripPhantomPrefix(pkgName);
        if (TextUtils.isEmpty(name)) {
            return;
        }

        String minutes = elapsedMinutes(upgradeTime, rollbackTime);
        LogUtil.logDebug("WLQQPlugin", "[trackRollbackLatencyPending] minutes: %s", minutes);

        HashMap<String, Object> map = new HashMap<>();
        map.put("vc", String.valueOf(targetVc));
        map.put("pasttime", minutes);
        reportEvent("_ph_rollback_latency_overall", name, map);
        reportEvent("_ph_rollback_latency_pending", name, map);
    }

    /**
     * A variant of stripPluginPrefix that tolerates null, used where the caller checks the result
     * for emptiness afterwards.
     */
    private static String stripPhantomPrefix(String name) {
        return name != null
                ? name.replace("com.solnorix.phantom.plugin.", "")
                : null;
    }

    private static String elapsedMinutes(long upgradeTime, long rollbackTime) {
        // Negative differences are clamped to zero and milliseconds floored to whole minutes, then
        // bucketed in 30-minute steps with 48 buckets, which caps the range at 1440 minutes.
        long elapsedMins = Math.max(rollbackTime - upgradeTime, 0) / 60 / 1000;
        return bucketMinutes(elapsedMins, 30, 48);
    }

    /**
     * Rounds mins up to the next multiple of range unless it already is one, then caps it: with
     * range 30 and 48 buckets, 31 gives <=60, 30 gives <=30, 0 gives <=0, 1440 gives <=1440, and
     * 1441 rounds to 1470, reported as >1440.
     */
    private static String bucketMinutes(long mins, long range, int bucketCount) {
        if ((mins % range) != 0) {
            mins = ((mins + range) / range) * range;
        }

        final long max = range * bucketCount;

        if (mins <= max) {
            return "<=" + mins;
        } else {
            return ">" + max;
        }
    }

    /**
     * Copies the map instead of sending it as is, rewriting both keys and values; a null map stays
     * null. Two keys that sanitize to the same string, such as a b and a_b, merge into a single
     * entry.
     */
    private static void reportEvent(String event, String label, HashMap<String, Object> map) {
        HashMap<String, Object> eventMap = null;
        if (map != null) {
            eventMap = new HashMap<>(map.size());

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                eventMap.put(sanitizeValue(entry.getKey()), sanitizeValue(entry.getValue()));
            }
        }
        // The same event, label and sanitized map go to both Tracker methods.
        Tracker.getInstance().trackEventWithParams(event, label, eventMap);
        Tracker.getInstance().logEventWithParams(event, label, eventMap);
    }

    /**
     * Null values, and values whose toString is empty, become N/A; every space becomes an
     * underscore, so time out becomes time_out.
     */
    private static String sanitizeValue(Object value) {
        return (value != null && !TextUtils.isEmpty(value.toString()))
                ? value.toString().replaceAll(" ", "_")
                : "N/A";
    }
}
