package com.solnorix.app;

/**
 * 应用管理: exiting the app finishes every activity on the ActivityStack.
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        ActivityStack.getInstance().finishAll();
    }
}
