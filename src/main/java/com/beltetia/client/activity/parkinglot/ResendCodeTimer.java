/*
 * Counts down on a button, showing the remaining whole seconds on each tick and keeping the button
 * unclickable until the count ends or is reset. At that point it shows a retry label and becomes
 * clickable again. setButton must be called before beginCountdown, because every callback writes
 * to the button.
 */
package com.beltetia.client.activity.parkinglot;

import android.os.CountDownTimer;
import android.widget.Button;

import com.solnorix.admin.commons.g.StringUtils;

public class ResendCodeTimer extends CountDownTimer {
    private Button button;

    public ResendCodeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setButton(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59999 ms left shows as 59.
        button.setText(StringUtils.concat(String.valueOf(millisUntilFinished / 1000), "秒"));
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setClickable(true);
    }

    /**
     * Stops the timer early and restores the button just as onFinish does.
     */
    public void reset() {
        cancel();
        button.setText("重新获取");
        button.setClickable(true);
    }

    public void beginCountdown() {
        start();
        // The button is disabled right after start, so taps during the countdown are ignored.
        button.setClickable(false);
    }
}
