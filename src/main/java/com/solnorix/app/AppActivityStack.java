package com.solnorix.app;

/**
 * Another name of {@link ActivityStack}.
 */
public final class AppActivityStack {

    private AppActivityStack() {
    }

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }
}
