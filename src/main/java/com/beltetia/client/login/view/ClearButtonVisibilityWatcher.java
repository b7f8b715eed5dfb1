/*
 * Toggles a clear button as the user types: afterTextChanged is the only callback that acts, and
 * the other two TextWatcher methods are left empty.
 */
package com.beltetia.client.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solnorix.utils.text.StringUtils;

/**
 * 输入内容非空白时显示清除按钮，否则隐藏
 */
public class ClearButtonVisibilityWatcher implements TextWatcher {

    private View clearButton;

    public ClearButtonVisibilityWatcher(View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as blank, so three spaces, for example, hide the button;
        // GONE also frees the button's space in the layout.
        if (StringUtils.isNotBlank(s.toString())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
