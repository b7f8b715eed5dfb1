package com.beltetia.client.card.timing;

import com.solnorix.track.Tracker;

/**
 * Measures wall-clock time between start and reportElapsed, then sends it to analytics.
 */
public class ElapsedTimer {
    private long startTime;

    private void logEvent(final String category, final String action, final String label, final long value) {
        Tracker.getInstance().trackEvent(category, action, label, value);
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }


    /**
     * report time elapsed since {@link #start()}, in seconds
     *
     * @param category event category
     * @param action   event action
     * @param label    an optional label that gives further detail about the action
     */
    public void reportElapsed(final String category, final String action, final String label) {
        // If start was never called, startTime is 0 and this is the full epoch millisecond value.
        final long elapsedTime = System.currentTimeMillis() - startTime;
        // Integer division truncates, so 1999 ms reports 1. Math.abs turns a negative span from a
        // clock change into a positive one.
        logEvent(category, action, label, Math.abs(elapsedTime / 1000));
    }
}
