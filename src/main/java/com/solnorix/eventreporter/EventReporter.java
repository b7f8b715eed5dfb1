/*
 * Singleton entry point that passes events to a FilteredEventReporter, which decides by event name
 * whether each one is sent. The EventBean overload copies the bean's params into a fresh map
 * before forwarding. When the bean has no params it forwards an empty map instead.
 */
package com.solnorix.eventreporter;

import com.solnorix.eventreporter.bean.EventBean;
import com.solnorix.stat.EventTracker;

import java.util.HashMap;

/**
 * 用于上报单个事件
 */
public final class EventReporter {

    /**
     * The holder class creates the single instance lazily and thread-safely, on the first
     * getInstance call.
     */
    private static class EventReporterHolder {
        static final EventReporter instance = new EventReporter();
    }

    private final EventTracker reporter;

    private EventReporter() {
        reporter = new FilteredEventReporter();
    }

    public static EventReporter getInstance() {
        return EventReporterHolder.instance;
    }

    /**
     * 上报事件
     *
     * @param eventName 事件类型名称
     * @param eventTag  具体事件标识
     * @param data      事件携带的参数
     */
    public void report(String eventName, String eventTag, HashMap<String, Object> data) {
        reporter.onEvent(eventName, eventTag, data);
    }

    /**
     * 上报事件
     *
     * @param eventName 事件类型名称
     * @param eventTag  具体事件标识
     */
    public void report(String eventName, String eventTag) {
        // Passes null as the data here, with no empty map substituted, unlike the EventBean
        // overload.
        reporter.onEvent(eventName, eventTag, null);
    }

    /**
     * 上报事件
     *
     * @param event 事件
     */
    public void report(EventBean event) {
        // A null event is dropped silently.
        if (event != null) {
            if (event.params == null) {
                getInstance().report(event.eventName, event.eventTag, new HashMap<String, Object>(1));
            } else {
                getInstance().report(event.eventName, event.eventTag, new HashMap<>(event.params));
            }
        }
    }
}
