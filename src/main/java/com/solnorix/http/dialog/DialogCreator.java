package com.solnorix.http.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Creates the progress dialog a task shows while it runs; may return null.
 */
public interface DialogCreator {
    Dialog create(Activity activity);
}
