/*
 * Checks under Robolectric that the account field of the inflated main login layout groups typed
 * digits as 3-4-4 once a PhoneNumberFormatWatcher is attached. Digits go in one keystroke at a
 * time, so the watcher reformats after every edit rather than once on a pasted whole.
 */
package com.beltetia.client.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.beltetia.client.R;
import com.beltetia.client.login.view.PhoneNumberFormatWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneNumberFormatTest {

    @Test
    public void typedPhoneNumberIsGroupedThreeFourFour() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.view_login_main, null);
        EditText account = (EditText) root.findViewById(R.id.et_account);
        account.addTextChangedListener(new PhoneNumberFormatWatcher(account));
        for (char c : "13812345678".toCharArray()) {
            // Each digit goes in at the current selection end, as typing does. The expected 13
            // characters are the 11 digits plus a space after the third and after the seventh
            // digit.
            account.getText().insert(account.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("138 1234 5678", account.getText().toString());
    }
}
