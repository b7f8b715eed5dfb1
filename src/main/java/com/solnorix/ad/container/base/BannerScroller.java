/*
 * Scroller with a decelerating interpolator that runs every scroll for a fixed duration and
 * ignores any duration the caller passes.
 */
package com.solnorix.ad.container.base;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 放慢轮播翻页动画的 Scroller
 */
public class BannerScroller extends Scroller {

    /**
     * 默认翻页时长(毫秒)
     */
    public static int sDuration = 800;

    /**
     * Copied from sDuration when the scroller is built, so changing sDuration later only affects
     * scrollers created afterwards.
     */
    private int mDuration = sDuration;

    public BannerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
