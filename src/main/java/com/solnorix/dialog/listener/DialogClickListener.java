package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.CommonDialog;

/**
 * {@link com.solnorix.dialog.callback.DialogClickListener} that may be written against either
 * dialog type: a subclass overrides the CommonDialog methods or the BaseDialog ones. The dialog
 * calls the CommonDialog methods, which by default hand on to the BaseDialog ones.
 */
public abstract class DialogClickListener implements com.solnorix.dialog.callback.DialogClickListener {

    @Override
    public void onLeftBtnClick(CommonDialog dialog, View view) {
        onLeftBtnClick((BaseDialog) dialog, view);
    }

    @Override
    public void onRightBtnClick(CommonDialog dialog, View view) {
        onRightBtnClick((BaseDialog) dialog, view);
    }

    public void onLeftBtnClick(BaseDialog dialog, View view) {
    }

    public void onRightBtnClick(BaseDialog dialog, View view) {
    }
}
