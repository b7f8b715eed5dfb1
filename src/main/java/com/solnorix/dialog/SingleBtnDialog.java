/*
 * Fixes a CommonDialog to one button at construction; a DialogClickListener callback then gets no
 * clicks, only the dialog closes.
 */
package com.solnorix.dialog;

import android.content.Context;

/**
 * 单按钮对话框: a CommonDialog with one button.
 */
public class SingleBtnDialog extends CommonDialog {

    public SingleBtnDialog(Context context) {
        this(context, 0);
    }

    public SingleBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
        setButtonMode(MODE_SINGLE);
    }
}
