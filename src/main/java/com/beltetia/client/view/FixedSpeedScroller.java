package com.beltetia.client.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all take the same time, whatever the distance, so a page turn runs at
 * a fixed pace.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DEFAULT_DURATION = 500;

    private int mDuration = DEFAULT_DURATION;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
