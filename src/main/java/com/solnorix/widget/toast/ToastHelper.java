package com.solnorix.widget.toast;

import android.content.Context;
import android.widget.Toast;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.MainThread;

/**
 * Shows short toasts from any thread with the application context. One toast is on screen at a
 * time: a new one replaces the last.
 * Either show at once with show(...) / toast(...), or set the text with makeText(...),
 * makeToast(...) or setMessage(...) and then call show().
 */
public final class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    private CharSequence message;
    private Toast currentToast;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppContext.getContext();
    }

    public synchronized ToastHelper setMessage(CharSequence text) {
        this.message = text;
        return this;
    }

    public ToastHelper setMessage(int resId) {
        return setMessage(context().getText(resId));
    }

    public ToastHelper makeText(CharSequence text) {
        return setMessage(text);
    }

    public ToastHelper makeText(int resId) {
        return setMessage(resId);
    }

    public ToastHelper makeToast(CharSequence text) {
        return setMessage(text);
    }

    public ToastHelper makeToast(int resId) {
        return setMessage(resId);
    }

    /**
     * Shows the text last set. Empty text shows nothing.
     */
    public synchronized void show() {
        final CharSequence text = message;
        message = null;
        if (text == null || text.length() == 0) {
            return;
        }
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = Toast.makeText(context(), text, Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });
    }

    public synchronized void show(CharSequence text) {
        setMessage(text).show();
    }

    public synchronized void show(int resId) {
        setMessage(resId).show();
    }

    /**
     * Shows the text at once. Returns this helper with no text pending, so a chained show()
     * adds nothing.
     */
    public ToastHelper toast(CharSequence text) {
        show(text);
        return this;
    }

    public ToastHelper toast(int resId) {
        show(resId);
        return this;
    }
}
