package com.solnorix.dialog.callback;

import android.view.View;

import com.solnorix.dialog.CommonDialog;

/**
 * 双按钮对话框点击回调. The dialog is already dismissed when a method is called.
 */
public interface DialogClickListener extends DialogCallback {

    void onLeftBtnClick(CommonDialog dialog, View view);

    void onRightBtnClick(CommonDialog dialog, View view);
}
