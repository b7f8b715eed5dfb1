package com.solnorix.dialog;

import android.content.Context;

/**
 * 警告对话框: a CommonDialog with one button, which only closes it unless a listener is set.
 */
public class AlertDialogBuilder extends CommonDialog {

    public AlertDialogBuilder(Context context) {
        this(context, 0);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        setButtonMode(MODE_SINGLE);
    }
}
