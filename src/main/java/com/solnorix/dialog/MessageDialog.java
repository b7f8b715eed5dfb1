/*
 * Fixes a CommonDialog to two buttons at construction, so neither the callback nor the texts
 * change the count.
 */
package com.solnorix.dialog;

import android.content.Context;

/**
 * 消息对话框: a CommonDialog with two buttons.
 */
public class MessageDialog extends CommonDialog {

    public MessageDialog(Context context) {
        this(context, 0);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        setButtonMode(MODE_DOUBLE);
    }
}
