package com.solnorix.widget.toast;

/**
 * Another name of {@link ToastHelper}.
 */
public final class ToastManager {

    private ToastManager() {
    }

    public static ToastHelper getInstance() {
        return ToastHelper.getInstance();
    }
}
