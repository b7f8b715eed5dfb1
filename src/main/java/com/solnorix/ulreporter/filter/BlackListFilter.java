/*
 * An event is blocked when its name is in the configured list or in any provider's ignored list;
 * both are read fresh on each call.
 */
package com.solnorix.ulreporter.filter;

import com.solnorix.ulreporter.event.EventRegistry;

import java.util.Set;

/**
 * 黑名单：在线配置名单里或模块登记要忽略的事件不上报，其余都上报。
 */
public class BlackListFilter extends EventFilter {

    public BlackListFilter(String configKey) {
        super(configKey);
    }

    @Override
    public boolean isFiltered(String eventName) {
        Set<String> blocked = readConfigList();
        blocked.addAll(EventRegistry.getIgnoredEvents());
        return blocked.contains(eventName);
    }
}
