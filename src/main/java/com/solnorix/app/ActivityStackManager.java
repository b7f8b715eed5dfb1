package com.solnorix.app;

/**
 * Another name of {@link ActivityStack}.
 */
public final class ActivityStackManager {

    private ActivityStackManager() {
    }

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }
}
