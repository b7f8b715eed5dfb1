package com.solnorix.validation.form.callback;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.validation.form.FormValidator;

/**
 * Shows a failed rule's message: as the error popup of an EditText, or as a toast for other
 * views. With focusOnError the failed field also takes the focus.
 */
public class SimpleErrorPopupCallback implements FormValidator.Callback {

    private final Context context;
    private final boolean focusOnError;

    public SimpleErrorPopupCallback(Context context, boolean focusOnError) {
        this.context = context;
        this.focusOnError = focusOnError;
    }

    @Override
    public void onValidationFailed(TextView view, String message) {
        if (view instanceof EditText) {
            view.setError(message);
        } else {
            Toast.makeText(context != null ? context : view.getContext(), message, Toast.LENGTH_SHORT).show();
        }
        if (focusOnError) {
            view.requestFocus();
        }
    }
}
