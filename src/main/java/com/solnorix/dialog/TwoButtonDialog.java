/*
 * Sets a CommonDialog to two buttons once it is built, so callback type and button texts no longer
 * decide the count.
 */
package com.solnorix.dialog;

import android.content.Context;

/**
 * 双按钮对话框: a CommonDialog with two buttons.
 */
public class TwoButtonDialog extends CommonDialog {

    public TwoButtonDialog(Context context) {
        this(context, 0);
    }

    public TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        setButtonMode(MODE_DOUBLE);
    }
}
