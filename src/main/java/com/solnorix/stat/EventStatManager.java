/*
 * Forwards every tracked event to one tracker installed at start-up. The tracker is held in a
 * volatile field, so setReporter on one thread is seen by onEvent on any other.
 */
package com.solnorix.stat;

import com.solnorix.utils.LogUtil;

import java.util.Map;

/**
 * 事件统计的分发点：应用启动时装入上报器，之后的事件都交给它。
 */
public final class EventStatManager implements EventTracker {

    private static final EventStatManager INSTANCE = new EventStatManager();

    private volatile EventTracker reporter;

    private EventStatManager() {
    }

    public static EventStatManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the earlier tracker; passing null makes events drop again.
     */
    public void setReporter(EventTracker reporter) {
        this.reporter = reporter;
    }

    /**
     * Events sent before a reporter is set are dropped with a log line.
     */
    @Override
    public void onEvent(String eventName, String eventTag, Map<String, Object> params) {
        // Reads the volatile field once, so a concurrent setReporter(null) between the check and
        // the call cannot cause a NullPointerException.
        EventTracker current = reporter;
        if (current == null) {
            LogUtil.logDebug("EventStatManager", "no reporter, drop event " + eventName);
            return;
        }
        current.onEvent(eventName, eventTag, params);
    }
}
