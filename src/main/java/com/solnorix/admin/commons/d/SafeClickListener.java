package com.solnorix.admin.commons.d;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated clicks: a click within MIN_INTERVAL_MS of the last one
 * this listener passed on is ignored, so a double tap does not run an action twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onWLClick(v);
    }

    public abstract void onWLClick(View v);
}
