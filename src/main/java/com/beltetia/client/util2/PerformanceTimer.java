package com.beltetia.client.util2;

import android.util.TimingLogger;

/**
 * 耗时统计: the framework's {@link TimingLogger} (splits written to the log when the tag is
 * loggable at VERBOSE), with the step names the start-up code uses.
 */
public class PerformanceTimer extends TimingLogger {

    public PerformanceTimer(String tag, String label) {
        super(tag, label);
    }

    /**
     * Same as {@link #addSplit(String)}.
     */
    public void mark(String splitLabel) {
        addSplit(splitLabel);
    }

    /**
     * Writes all splits to the log.
     */
    public void finish() {
        dumpToLog();
    }
}
