/*
 * Makes the loading dialogs the plugin framework shows, building each one on the activity at the
 * top of the ActivityStack with the host's progress style and layout. It wraps the Android Dialog
 * in a LoadingDialog whose message, show and dismiss calls act on the dialog and its message
 * TextView.
 */
package com.beltetia.client.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solnorix.app.ActivityStack;
import com.solnorix.plugin.sdk.dialog.DialogCreator;
import com.solnorix.plugin.sdk.dialog.LoadingDialog;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;

public class ProgressDialogCreator extends DialogCreator {
    @Override
    public LoadingDialog create() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no activity on the stack there is no window to attach a dialog to, so null is
        // returned and the caller must cope with having no dialog.
        if (activity == null) {
            LogUtil.logVerbose("DialogCreator", "top activity is null");
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.progress_dialog);
        View view = View.inflate(activity, R.layout.custom_progress_dialog, null);
        final TextView messageView = (TextView) view.findViewById(R.id.message);
        dialog.setContentView(view);
        // Touches outside the dialog do not close it, so it stays up until dismiss is called.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the custom layout set the visible shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return new LoadingDialog() {
            @Override
            public void setMessage(String message) {
                // Writes to the TextView with id message found in the inflated layout, so the
                // layout must contain that id.
                messageView.setText(message);
            }

            @Override
            public void show() {
                try {
                    // Exceptions from show or dismiss, such as when the owning activity is no
                    // longer usable, are logged at verbose level and swallowed.
                    dialog.show();
                } catch (Exception e) {
                    LogUtil.logVerbose("DialogCreator", e.toString());
                }
            }

            @Override
            public void dismiss() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    LogUtil.logVerbose("DialogCreator", e.toString());
                }
            }
        };
    }
}
