/*
 * Shows a full-screen splash ad with a countdown or skip control and tells a SplashListener how it
 * ends. The first onVisible asks the position's AdManager to load ads with this view as listener;
 * onResponse either hides the view and reports a skip when nothing came back, or builds the image
 * and timer from the first ad. Two status fields, one for the page (resumed or paused) and one for
 * the ad (loaded, failed, skipped, timed out), are both updated by the lifecycle callbacks, the
 * response and the timer callbacks. A view event is reported only when both say the loaded ad is
 * on screen, whichever of them arrives last.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnorix.ad.R;
import com.solnorix.ad.container.base.AdBaseView;
import com.solnorix.ad.container.base.AdImgView;
import com.solnorix.ad.container.base.SplashTimerTextView;
import com.solnorix.ad.listener.SplashListener;
import com.solnorix.ad.manager.AdManager;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Description ：开屏 View
 */
public abstract class AdSplashView extends AdBaseView implements View.OnClickListener {
    /**
     * Divisor of the screen width used to place the timer in initAdView.
     */
    private static final float THEM_SCALE = 2.25F;
    private static final int MARGIN_RIGHT = 16;
    private boolean mIsNeedTimeCount = true;
    private SplashTimerTextView mSplashTimer;
    private AdContent mAd;
    private SplashListener mSplashListener;
    protected boolean mIsVisible = false;
    private boolean mIsFirst = true;
    /**
     * 状态码
     */
    public static final int ON_RESUME = 1;
    public static final int ON_PAUSE = 2;
    public static final int LOAD_OK = 3;
    public static final int LOAD_ERROR = 4;
    public static final int SKIP_AD = 5;
    public static final int TIME_OVER = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActStatus {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdStatus {

    }

    /**
     * Starts paused and failed, so handleAdView reports nothing until both onVisible and a
     * successful response have happened.
     */
    int mActStatus = ON_PAUSE;
    int mAdStatus = LOAD_ERROR;

    public AdSplashView(Activity context, SplashListener splashListener) {
        super(context);
        mSplashListener = splashListener;
        setOnClickListener(this);
        setVisibility(GONE);
        //如果没有广告位，直接抛出异常
        if (getAdPosition() == null) {
            // A subclass must supply a position; the view cannot be built without one.
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
    }

    public void setTimeCount(boolean isNeedTimeCount) {
        mIsNeedTimeCount = isNeedTimeCount;
    }

    @Override
    public void onResponse(List<AdContent> response) {
        // With no ads the listener is told to skip with a null ad, which the timer path never
        // sends.
        if (CollectionUtils.isEmpty(response)) {
            hideAdView();
            if (mSplashListener != null) {
                mSplashListener.onSkipAd(null);
            }
            mAdStatus = LOAD_ERROR;
        } else {
            mIsVisible = true;
            setVisibility(View.VISIBLE);
            initAdView(response.get(0));
            mAdStatus = LOAD_OK;
            handleAdView();
        }
    }

    /**
     * 隐藏启动页
     */
    public void hideAdView() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    private void initAdView(AdContent ad) {
        // Clears the previous image and timer so a repeated response does not stack views.
        if (getChildCount() > 0) {// 移除已有的子view
            removeAllViews();
        }
        mAd = ad;

        //主图逻辑
        //根据图片的尺寸控制显示图片
        float imageScale = 1.f * ad.width / ad.height;
        final AdImgView adImgView = new AdImgView(mActivity, imageScale);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        adImgView.setLayoutParams(lp);
        adImgView.setDefaultLoadDrawable(R.drawable.white_drawable);
        adImgView.downImgByImgLoader(ad.picUrl);
        addView(adImgView);

        //时间逻辑
        mSplashTimer = new SplashTimerTextView(mActivity, mIsNeedTimeCount, new SplashTimerTextView.SplashTextListener() {

            @Override
            public void countTimeOver() {
                if (mSplashListener != null) {
                    // Finishing is reported only for a loaded ad that was not skipped; the status
                    // becomes TIME_OVER either way, which stops later view events.
                    if (mAdStatus != SKIP_AD && mAdStatus != LOAD_ERROR) {
                        mSplashListener.onCountTimeOver(ad);
                    }
                    mAdStatus = TIME_OVER;
                }
            }

            @Override
            public void skip() {
                if (mSplashListener != null) {
                    // Skipping reports the ad, hides the view and marks it skipped, so a later
                    // countdown end is not reported as finished.
                    mSplashListener.onSkipAd(ad);
                }
                hideAdView();
                mAdStatus = SKIP_AD;
            }
        });
        Point size = DisplayUtils.getScreenSize(getContext());
        // Places the timer in the lower part of the screen: on 1080 by 1920 pixels the top margin
        // is 1920 - (int)(1080 / 2.25) + 30 = 1920 - 480 + 30 = 1470px.
        int topMargin = size.y - (int) (size.x / THEM_SCALE) + 30;
        FrameLayout.LayoutParams msLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msLp.gravity = Gravity.RIGHT | Gravity.TOP;
        msLp.rightMargin = DisplayUtils.dip2px(mActivity, MARGIN_RIGHT);
        msLp.topMargin = topMargin;
        addView(mSplashTimer, msLp);
        // The countdown length comes from the ad and starts right after the timer is added.
        mSplashTimer.setShowTime(ad.length);
        mSplashTimer.startTimer();
    }

    @Override
    public void onClick(View v) {
        // The listener hears about the click only when the ad has a link, while the default
        // handler receives every click.
        if (mSplashListener != null && mAd != null && !TextUtils.isEmpty(mAd.linkUrl)) {
            mSplashListener.onClick(mAd);
        }
        mDefaultAdEventHandler.clickEvent(mAd, mActivity);
    }

    @Override
    public void onVisible() {
        mActStatus = ON_RESUME;
        handleAdView();

        AdPosition adPosition = getAdPosition();
        // Only the first call registers this view as listener; later calls pass null instead of
        // this view.
        if (mIsFirst) {
            AdManager.getInstance(adPosition).loadAd(this);
            mIsFirst = false;
        } else {
            AdManager.getInstance(adPosition).loadAd(null);
        }

    }

    /**
     * 子类实现获取页面对应的区域
     *
     * @return 对应页面的广告区域
     */
    public abstract AdPosition getAdPosition();

    @Override
    public void onInVisible() {
        mActStatus = ON_PAUSE;
        handleAdView();
    }

    private void handleAdView() {
        // Each guard rules out one missing condition, so the event fires only with a loaded,
        // visible ad on a resumed page.
        if (mAd == null || mActStatus != ON_RESUME || mAdStatus != LOAD_OK || getVisibility() != VISIBLE) {
            return;
        }
        mDefaultAdEventHandler.viewEvent(mAd);
    }
}
