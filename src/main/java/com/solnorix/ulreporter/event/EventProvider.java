/*
 * A module's event names to report or ignore, merged by EventRegistry.
 */
package com.solnorix.ulreporter.event;

import java.util.List;

/**
 * 模块登记自己要上报的事件和要忽略的事件，二者都可为 null。
 */
public interface EventProvider {

    List<String> getIgnoredEvents();

    List<String> getReportedEvents();
}
