package com.solnorix.dialog;

import android.app.Activity;
import android.content.Context;

import com.solnorix.dialog.callback.DialogCallback;
import com.solnorix.dialog.model.DialogParams;

/**
 * Builds CommonDialogs from DialogParams. The callback decides the buttons: a
 * DialogClickListener gives two, a SingleBtnClickListener one; a null callback gives one button
 * when the params hold a single-button text, else two, and the buttons then only close the
 * dialog. The dialog is returned unshown.
 * Also usable as a dialog itself, set up through the CommonDialog setters.
 */
public class DialogBuilder extends CommonDialog {

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CommonDialog create(Activity activity, DialogParams params, DialogCallback callback) {
        CommonDialog dialog = new CommonDialog(activity, R.style.Dialog_Style);
        dialog.setParams(params);
        dialog.setCallback(callback);
        return dialog;
    }

    public static CommonDialog createDialog(Activity activity, DialogParams params, DialogCallback callback) {
        return create(activity, params, callback);
    }

    public static CommonDialog build(Activity activity, DialogParams params, DialogCallback callback) {
        return create(activity, params, callback);
    }
}
