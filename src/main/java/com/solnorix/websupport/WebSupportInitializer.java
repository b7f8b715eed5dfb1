package com.solnorix.websupport;

import android.content.Context;

/**
 * Set up once by the application: keeps the application context for the web pages' JS APIs
 * that run without a screen.
 */
public final class WebSupportInitializer {
    private static Context appContext;

    private WebSupportInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
