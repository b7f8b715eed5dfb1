/*
 * Process-wide holder of one UlReporterAdapter; report forwards to it when one is set.
 */
package com.solnorix.app;

import com.solnorix.ulreporter.UlReporterAdapter;

import java.util.Map;

/**
 * Holds the app's UlReporterAdapter, set at start; reports before that are dropped.
 */
public final class UlReporterManager {

    private static final UlReporterManager INSTANCE = new UlReporterManager();

    /**
     * Volatile so a reporter set on one thread is seen by report on other threads without locking.
     */
    private volatile UlReporterAdapter reporter;

    private UlReporterManager() {
    }

    public static UlReporterManager getInstance() {
        return INSTANCE;
    }

    public void setReporter(UlReporterAdapter reporter) {
        this.reporter = reporter;
    }

    public UlReporterAdapter getReporter() {
        return reporter;
    }

    public void report(String type, Map<String, ?> values) {
        // Read once into a local, so a setReporter(null) between the check and the call cannot
        // cause a NullPointerException.
        UlReporterAdapter current = reporter;
        if (current != null) {
            current.report(type, values);
        }
    }
}
