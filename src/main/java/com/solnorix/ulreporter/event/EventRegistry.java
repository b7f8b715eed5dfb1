/*
 * Keeps the registered providers in one list and merges their event lists on demand for the
 * filters; every read and change of the list is synchronized on it.
 */
package com.solnorix.ulreporter.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 保存各模块登记的 EventProvider，供事件过滤器查询。
 */
public final class EventRegistry {

    private static final List<EventProvider> providers = new ArrayList<EventProvider>();

    private EventRegistry() {
    }

    public static void register(EventProvider provider) {
        if (provider == null) {
            return;
        }
        synchronized (providers) {
            // contains uses equals, so registering the same provider twice keeps one entry; a null
            // provider was already turned away above.
            if (!providers.contains(provider)) {
                providers.add(provider);
            }
        }
    }

    public static void unregister(EventProvider provider) {
        synchronized (providers) {
            providers.remove(provider);
        }
    }

    /**
     * Providers are asked on each call, so a provider may change its lists later.
     */
    public static Set<String> getReportedEvents() {
        Set<String> result = new HashSet<String>();
        // Provider methods are called while the lock is held, so a register or unregister from
        // another thread waits until the union is built; null lists are skipped, and duplicate
        // names merge in the set.
        synchronized (providers) {
            for (EventProvider provider : providers) {
                List<String> events = provider.getReportedEvents();
                if (events != null) {
                    result.addAll(events);
                }
            }
        }
        return result;
    }

    public static Set<String> getIgnoredEvents() {
        Set<String> result = new HashSet<String>();
        synchronized (providers) {
            for (EventProvider provider : providers) {
                List<String> events = provider.getIgnoredEvents();
                if (events != null) {
                    result.addAll(events);
                }
            }
        }
        return result;
    }
}
