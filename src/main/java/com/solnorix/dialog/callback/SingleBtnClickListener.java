package com.solnorix.dialog.callback;

import android.view.View;

import com.solnorix.dialog.CommonDialog;

/**
 * 单按钮对话框点击回调. The dialog is already dismissed when it is called.
 */
public interface SingleBtnClickListener extends DialogCallback {

    void onSingleBtnClick(CommonDialog dialog, View view);
}
