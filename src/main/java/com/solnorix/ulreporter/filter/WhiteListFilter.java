/*
 * An event passes only when its name is in the configured list or in a provider's reported list,
 * so with both empty every event is filtered out.
 */
package com.solnorix.ulreporter.filter;

import com.solnorix.ulreporter.event.EventRegistry;

import java.util.Set;

/**
 * 白名单：只上报在线配置名单里或模块登记要上报的事件。
 */
public class WhiteListFilter extends EventFilter {

    public WhiteListFilter(String configKey) {
        super(configKey);
    }

    @Override
    public boolean isFiltered(String eventName) {
        Set<String> allowed = readConfigList();
        allowed.addAll(EventRegistry.getReportedEvents());
        return !allowed.contains(eventName);
    }
}
