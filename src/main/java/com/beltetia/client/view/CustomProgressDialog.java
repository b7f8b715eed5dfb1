/*
 * Builds a cancellable progress dialog from the progress_dialog style and the
 * custom_progress_dialog layout, with an optional message; it returns null instead of a dialog
 * when the activity is null or finishing, so callers must check before calling show().
 */
package com.beltetia.client.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltetia.client.R;

public final class CustomProgressDialog {
    /**
     * Static helper only; the constructor throws, so even a reflective call cannot create an
     * instance.
     */
    private CustomProgressDialog() {
        throw new AssertionError("Don't instance! ");
    }

    public static Dialog createProgressDialog(Activity activity, String message) {
        Dialog progressDialog = null;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        progressDialog = new Dialog(activity, R.style.progress_dialog);
        View progressDialogView = View.inflate(activity, R.layout.custom_progress_dialog, null);
        TextView tv = (TextView) progressDialogView.findViewById(R.id.message);
        // A null or empty message hides the text view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        } else {
            tv.setVisibility(View.GONE);
        }
        progressDialog.setContentView(progressDialogView);
        // The back key can dismiss the dialog, but taps outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return progressDialog;
    }
}
