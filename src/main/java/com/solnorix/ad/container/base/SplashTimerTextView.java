/*
 * Countdown button for a splash ad that ticks once a second on the main looper. It ends in
 * countTimeOver when the count reaches zero, or in skip when tapped first. Call setShowTime to set
 * the seconds, then startTimer to begin. Both finishing paths remove the pending tick, and taps
 * after finishing are ignored.
 */
package com.solnorix.ad.container.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solnorix.ad.R;

/**
 * 开屏广告右上角的倒计时/跳过按钮。点击即跳过，倒计时结束回调 countTimeOver。
 */
public class SplashTimerTextView extends TextView {

    /**
     * 广告没给展示时长时的默认秒数
     */
    private static final int DEFAULT_SECONDS = 3;

    public interface SplashTextListener {
        void countTimeOver();

        void skip();
    }

    private final boolean mIsNeedTimeCount;
    private final SplashTextListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSecondsLeft = DEFAULT_SECONDS;
    private boolean mFinished;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Counting from 3: the text shows 3 at start, then 2 and 1 after the first two ticks.
            // The third tick reaches 0, finishes and calls countTimeOver without ever showing 0.
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                finish();
                if (mListener != null) {
                    mListener.countTimeOver();
                }
            } else {
                updateText();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param isNeedTimeCount false 时只显示“跳过”，倒计时照常进行
     */
    public SplashTimerTextView(Context context, boolean isNeedTimeCount, SplashTextListener listener) {
        super(context);
        mIsNeedTimeCount = isNeedTimeCount;
        mListener = listener;
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.splash_timer_bg);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinished) {
                    return;
                }
                finish();
                if (mListener != null) {
                    mListener.skip();
                }
            }
        });
    }

    /**
     * @param seconds 展示秒数，不是正数时用默认 3 秒
     */
    public void setShowTime(int seconds) {
        mSecondsLeft = seconds > 0 ? seconds : DEFAULT_SECONDS;
        updateText();
    }

    public void startTimer() {
        mFinished = false;
        // Removing any pending tick first keeps a repeated startTimer from running two countdowns
        // at twice the speed.
        mHandler.removeCallbacks(mTick);
        updateText();
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTick);
    }

    private void finish() {
        mFinished = true;
        stopTimer();
    }

    private void updateText() {
        if (mIsNeedTimeCount) {
            setText(getResources().getString(R.string.splash_count_down_skip, mSecondsLeft));
        } else {
            setText(R.string.splash_skip);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking once the view leaves the window, so no countTimeOver arrives for a removed
        // view; the finished flag is left as it was.
        stopTimer();
    }
}
