/*
 * Formats a phone number field while it is typed, in groups of 3, 4 and 4 digits with spaces at
 * indices 3 and 8, then rewrites the text and moves the cursor. All the work happens in
 * onTextChanged; the other two callbacks do nothing.
 */
package com.beltetia.client.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberFormatWatcher implements TextWatcher {

    private EditText editText;

    public PhoneNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        try {
            if (null != s && 0 != s.length()) {

                // 按 3-4-4 分组, 分隔位置之外的空格被去掉
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // A space survives only where it already sits at a separator index; every
                    // other space is dropped and put back below.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    }
                    sb.append(s.charAt(i));
                    // Example: typing "1234" builds "1234", which reaches length 4 without a
                    // trailing space, so a space goes before the last digit to give "123 4".
                    if ((sb.length() == 4 || sb.length() == 9)
                            && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    } else if (count == 0) {
                        if (sb.toString().endsWith(" ")) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                    }

                }
                // setText calls this callback again; the rebuilt text then equals s, so this check
                // ends the recursion.
                if (!sb.toString().equals(s.toString())) {
                    if (count > 0) {
                        // Trace: typing the 4 at start 3 sets index to 4, and the space now at
                        // index 3 adds one more, so the cursor lands at 5, after "123 4".
                        int index = start + 1;
                        if (sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        editText.setText(sb.toString());
                        editText.setSelection(index);
                    } else {
                        editText.setText(sb.toString());
                        // Deleting the 4 from "123 4" leaves "123", only three characters, so the
                        // cursor goes to start - 1 = 3 instead of 4.
                        if (start == 9 || start == 4) {
                            editText.setSelection(start - 1);
                        } else {
                            editText.setSelection(start);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the rebuild or the cursor move is printed here, and the field
            // keeps whatever text it has.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
