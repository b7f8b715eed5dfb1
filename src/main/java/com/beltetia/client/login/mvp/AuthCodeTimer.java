/*
 * Counts down on a button, showing the retry-code label followed by the remaining seconds on each
 * tick, and restores the plain label when time runs out. startCountdown starts the timer and
 * disables the button, and onFinish enables it again, so callers use startCountdown rather than
 * start.
 */
package com.beltetia.client.login.mvp;

import android.os.CountDownTimer;
import android.widget.Button;

import com.solnorix.admin.commons.text.ConcatUtils;
import com.solnorix.utils.AppContext;
import com.beltetia.client.R;

public class AuthCodeTimer extends CountDownTimer {

    private Button button;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,600 ms left shows as 59.
        button.setText(ConcatUtils.concat(AppContext
                .getContext().getString(R.string.reget_auth_code), "(", String.valueOf(millisUntilFinished / 1000), ")"));
    }

    @Override
    public void onFinish() {
        button.setText(AppContext.getContext().getString(R.string.reget_auth_code));
        button.setClickable(true);
        button.setEnabled(true);
    }

    public void startCountdown() {
        this.start();
        button.setClickable(false);
        button.setEnabled(false);
    }
}
