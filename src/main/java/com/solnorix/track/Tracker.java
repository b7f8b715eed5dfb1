/*
 * Abstract base for event reporting, with one process-wide holder. install stores the instance,
 * and getInstance returns it, or null before install. Every public track-style method funnels into
 * onTrack, which subclasses implement. logEventWithParams is the other abstract hook and does not
 * pass through onTrack. Every path that gets a caller's map hands onTrack a fresh HashMap, so a
 * subclass may keep or change it without touching the caller's map.
 */
package com.solnorix.track;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件入口。应用启动时通过 install 装入实现，之后各处用 getInstance 上报事件。
 * track/trackEvent/onEvent/logEvent/report 是同一件事的不同叫法，都交给 onTrack。
 */
public abstract class Tracker {

    /**
     * volatile, so an instance installed on one thread is seen by reads on other threads.
     */
    private static volatile Tracker sInstance;

    /**
     * The last installed tracker wins. Until install runs, getInstance returns null.
     */
    public static void install(Tracker tracker) {
        sInstance = tracker;
    }

    public static Tracker getInstance() {
        return sInstance;
    }

    public abstract void init(Context context);

    /**
     * 上报一个事件
     *
     * @param eventId 事件类型
     * @param label   具体事件标识
     * @param params  事件参数，可为 null
     */
    protected abstract void onTrack(String eventId, String label, Map<String, Object> params);

    public void track(String eventId, String label) {
        // Passes null params, so every onTrack must accept null.
        onTrack(eventId, label, null);
    }

    public void track(String eventId, String label, Map<String, ?> params) {
        onTrack(eventId, label, copy(params));
    }

    public void track(String eventId, String label, String key, Object value) {
        // Capacity 1 for the single pair. A null key or value is stored as given, since HashMap
        // allows both.
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put(key, value);
        onTrack(eventId, label, params);
    }

    /**
     * keys[i] is paired with values[i]; extra keys or values without a partner are dropped.
     */
    public void track(String eventId, String label, String[] keys, Object[] values) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (keys != null && values != null) {
            // Pairs entries up to the shorter array. For example, keys {a,b,c} with values {1,2}
            // give {a=1,b=2}. A repeated key keeps its last value, and a null array yields an
            // empty map, not null.
            int count = Math.min(keys.length, values.length);
            for (int i = 0; i < count; i++) {
                params.put(keys[i], values[i]);
            }
        }
        onTrack(eventId, label, params);
    }

    public void trackEvent(String eventId, String label) {
        track(eventId, label);
    }

    public void trackEvent(String eventId, String label, Map<String, ?> params) {
        track(eventId, label, params);
    }

    public void trackEvent(String eventId, String label, String key, Object value) {
        track(eventId, label, key, value);
    }

    public void trackEventWithParams(String eventId, String label, Map<String, ?> params) {
        track(eventId, label, params);
    }

    public void onEvent(String eventId, String label) {
        track(eventId, label);
    }

    public void onEvent(String eventId, String label, Map<String, ?> params) {
        track(eventId, label, params);
    }

    public void logEvent(String eventId, String label) {
        track(eventId, label);
    }

    public void logEvent(String eventId, String label, Map<String, ?> params) {
        track(eventId, label, params);
    }

    /**
     * 只写日志，不上报
     */
    public abstract void logEventWithParams(String eventId, String label, Map<String, ?> params);

    public void report(String eventId, String label, Map<String, ?> params) {
        track(eventId, label, params);
    }

    private static Map<String, Object> copy(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        // Shallow copy: the value objects are still shared with the caller's map.
        return new HashMap<String, Object>(params);
    }
}
