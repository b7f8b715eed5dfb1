package com.solnorix.admin.commons.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that drops repeated clicks: an item click within MIN_INTERVAL_MS of the
 * last one passed on is ignored.
 */
public abstract class SafeItemClickListener implements AdapterView.OnItemClickListener {

    public static final long MIN_INTERVAL_MS = 500;

    private long lastClickTime;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onWLItemClick(parent, view, position, id);
    }

    public abstract void onWLItemClick(AdapterView<?> parent, View view, int position, long id);
}
