package com.solnorix.utils;

import android.content.Context;

/**
 * 全局Context持有者. The application sets it once at process start (DiesApplication.initUtils);
 * every getter returns the application context.
 */
public final class AppContext {

    private static Context sContext;

    private AppContext() {
    }

    /**
     * Keeps the application context of the given context, so an activity passed here is not
     * leaked.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("AppContext.init has not been called");
        }
        return sContext;
    }

    public static Context get() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
