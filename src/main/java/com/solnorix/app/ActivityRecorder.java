package com.solnorix.app;

/**
 * Another name of {@link ActivityStack}.
 */
public final class ActivityRecorder {

    private ActivityRecorder() {
    }

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }
}
