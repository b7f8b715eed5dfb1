package com.solnorix.app;

/**
 * Another name of {@link PageStatTracker}.
 */
public final class FragmentStatTracker {

    private FragmentStatTracker() {
    }

    public static PageStatTracker getInstance() {
        return PageStatTracker.getInstance();
    }
}
