package com.solnorix.dialog;

import android.content.Context;

/**
 * 通用双按钮对话框: a CommonDialog with two buttons, set up through its setters.
 */
public class CommonDialogBuilder extends CommonDialog {

    public CommonDialogBuilder(Context context) {
        this(context, 0);
    }

    public CommonDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        setButtonMode(MODE_DOUBLE);
    }
}
