/*
 * Shows a message dialog on an activity, using the style, layout and text view ids from
 * ResourceIds, and dismisses it. showDialog returns null when the activity is null or finishing,
 * or when building or showing the dialog throws. Callers must handle that null, and dismissDialog
 * accepts it.
 */
package com.solnorix.admin.commons.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnorix.admin.commons.ResourceIds;

/**
 * 显示消息框.
 */
public final class DialogUtils {

    /**
     * Defaults to a dialog the back key can cancel.
     */
    public static Dialog showDialog(Activity activity, String msg) {
        return showDialog(activity, msg, true);
    }

    /**
     * 显示消息框
     *
     * @param msg 显示的信息
     * @return 成功返回对象，失败返回null
     */
    public static Dialog showDialog(Activity activity, String msg, boolean cancelable) {

        Dialog dialog = null;
        if (activity == null || activity.isFinishing()) {
            return dialog;
        }

        try {
            dialog = new Dialog(activity, ResourceIds.StyleIds.progress_dialog);
            View contentView = View.inflate(activity, ResourceIds.LayoutIds.custom_progress_dialog, null);
            TextView txt_msg = (TextView) contentView.findViewById(ResourceIds.ViewIds.message);
            txt_msg.setText(msg);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Touches outside never dismiss the dialog; only the back key follows cancelable.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background leaves only the layout's own background
                // visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // The isShowing check makes a second dismiss do nothing, and any exception is
            // swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
