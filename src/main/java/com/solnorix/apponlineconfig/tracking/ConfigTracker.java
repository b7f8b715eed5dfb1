/*
 * Reports config-fetch events (request, success, failure, parse exceptions, update route and
 * current version) to the shared Tracker, each as a page name, action and optional attribute map.
 * trackVersion throttles itself through a preference entry so that a given version is sent at most
 * once per calendar day.
 */
package com.solnorix.apponlineconfig.tracking;

import android.text.TextUtils;

import com.solnorix.track.Tracker;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.io.PreferenceUtils;

import java.util.HashMap;

public final class ConfigTracker {

    public static void trackRequest(boolean isForceUpdate) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("force_update", String.valueOf(isForceUpdate));
        track("app_online_config_request", "request", map);
    }

    public static void trackRequestSuccess() {
        track("app_online_config_request_success", "request_success", null);
    }

    public static void trackRequestFailure(String code, String msg) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null or empty code or message is left out of the map rather than sent as an empty
        // attribute.
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg);
        }
        track("app_online_config_request_fail", "request_fail", map);
    }

    public static void trackParseException(Throwable e) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String msg = e.getMessage();
        if (TextUtils.isEmpty(msg)) {
            msg = "N/A";
        }
        // The exception's class name is the attribute key and its message the value, e.g. a
        // NumberFormatException becomes {"NumberFormatException": message}, with "N/A" standing in
        // for a missing message.
        map.put(e.getClass().getSimpleName(), msg);
        track("app_online_config", "parse_exception", map);
    }

    public static void trackVersion(long version) {
        PreferenceUtils.PreferenceStore store = PreferenceUtils.open(AppContext.getContext());
        String lastRecord = store.getString("last_tracked_app_online_config_version", null);
        // here, we want to guarantee that this version shows up once a day.
        String currentRecord = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd") + "_" + version;
        if (!TextUtils.equals(lastRecord, currentRecord)) {
            // not yet recorded for this day and version, record it now
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(String.valueOf(version), "N/A");
            track("app_online_config", "version", map);
            store.putString("last_tracked_app_online_config_version", currentRecord).noOp();
        }
    }

    public static void trackUpdateWay(String way) {
        track("app_online_config_update_way", way, null);
    }

    private static void track(String pageName, String action, HashMap<String, Object> map) {
        Tracker tracker = Tracker.getInstance();
        tracker.trackEvent(pageName, action, map);
    }

}
