package com.solnorix.httptask.exception.handler;

import android.app.Activity;
import android.view.KeyEvent;

import com.solnorix.httptask.exception.ExceptionManager;

/**
 * Swallows the back key while a session error is being handled, so the user is not taken back
 * to a screen that needs the lost session.
 */
public class ExceptionKeyHandler {
    private final Activity activity;

    public ExceptionKeyHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true if the event was consumed.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        return activity != null
                && event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && ExceptionManager.getInstance().isHandling();
    }
}
