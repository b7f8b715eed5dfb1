/*
 * Shows a clear button beside an input field only while the field has focus and holds non-blank
 * text.
 */
package com.beltetia.client.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnorix.utils.text.StringUtils;

public class ClearButtonFocusListener implements View.OnFocusChangeListener {

    private ImageView clearButton;

    private EditText input;

    public ClearButtonFocusListener(ImageView clearButton, EditText input) {
        this.clearButton = clearButton;
        this.input = input;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Text made only of spaces counts as blank and hides the button; GONE also frees the
        // button's layout space.
        if (hasFocus && StringUtils.isNotBlank(input.getText().toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
