/*
 * Watches an EditText that holds a decimal number and rewrites two openings as they are typed: a
 * lone dot becomes "0.", and a leading zero followed by anything but a dot is cut back to "0".
 */
package com.beltetia.client.activity.agent_information.b;

import android.text.Editable;
import android.widget.EditText;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.utils.LogUtil;

/**
 * 输入第一个字符是0时，默认将其转换为0.
 */
public class DecimalInputWatcher extends SimpleTextWatcher {

    private final EditText editText;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //第一个字符为"." 变成 "0."
        if (".".equals(s.toString().trim())) {
            s = "0" + s;
            editText.setText(s);
            // setText runs this watcher again, and the cursor is put after "0." so typing
            // continues there.
            editText.setSelection(2);
        }

        //输入为04  用户可能想输入0. 变成 "0"
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            // Example: "04" becomes "0", while "0.4" passes because its second character is the
            // dot.
            if (!".".equals(s.toString().substring(1, 2))) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.logDebug("afterTextChanged");
    }
}
