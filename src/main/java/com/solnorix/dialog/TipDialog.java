/*
 * Builds a CommonDialog that always shows two buttons, whatever callback or texts are set later on
 * it.
 */
package com.solnorix.dialog;

import android.content.Context;

/**
 * 提示对话框: a CommonDialog with two buttons.
 */
public class TipDialog extends CommonDialog {

    public TipDialog(Context context) {
        this(context, 0);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setButtonMode(MODE_DOUBLE);
    }
}
