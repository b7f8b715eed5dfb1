/*
 * Shows a single ad as a full-size image, optionally with a close button in the top-right corner.
 * onResponse takes the first item of the delivered list, or none, and handleAdView compares it
 * with the ad on screen. Losing the ad hides the view and calls onHide, a different ad rebuilds
 * the children through initAdView, and an equal one is left as it is. After every response, a view
 * event and onShow are reported if the activity and view are visible and an ad is present. Clicks
 * on the view or its image go to the default event handler and then to the listener.
 */
package com.solnorix.ad.container;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnorix.ad.R;
import com.solnorix.ad.container.base.AdBaseView;
import com.solnorix.ad.container.base.AdImgView;
import com.solnorix.ad.listener.AdInsertListener;
import com.solnorix.ad.listener.AdLoadListener;
import com.solnorix.ad.listener.CloseAdCallback;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public abstract class AdInsertView extends AdBaseView implements View.OnClickListener, AdLoadListener {
    private static final int CLOSE_PADDING = 8;
    private AdContent mAdContent;
    private AdInsertListener mAdInsertListener;
    private CloseAdCallback mCloseAdCallBack;
    /**
     * 为View设置Margin
     */
    public int leftMargin;
    /**
     * These values are applied as padding when initAdView builds the ad, so changes show only on
     * the next rebuild.
     */
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;

    public AdInsertView(Activity context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(this);
    }

    public AdInsertView(Activity context, AdInsertListener adInsertListener) {
        super(context);
        mAdInsertListener = adInsertListener;
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(this);
    }

    public AdInsertView(Activity context, boolean lifeCycleEnable, AdInsertListener adInsertListener) {
        super(context);
        mAdInsertListener = adInsertListener;
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(this);
        // Passes the lifecycle flag to the base view; the other constructors leave the base
        // default.
        setLifeCycleEnable(lifeCycleEnable);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
    }

    @Override
    public void onClick(View v) {
        // Clicks before any ad is shown, or after it is removed, do nothing.
        if (mAdContent != null) {
            mDefaultAdEventHandler.clickEvent(mAdContent, mActivity);
            if (mAdInsertListener != null) {
                mAdInsertListener.onClick(mAdContent);
            }
        }
    }

    private void handleViewReport() {
        if (!mIsActivityVisible) {
            return;
        }
        if (!this.isViewVisible()) {
            return;
        }
        if (mAdContent == null) {
            return;
        }
        mDefaultAdEventHandler.viewEvent(mAdContent);
        if (mAdInsertListener != null) {
            mAdInsertListener.onShow(mAdContent);
        }
    }

    @Override
    public void onResponse(List<AdContent> adContents) {
        AdContent oldAdContent = mAdContent;
        // Only the first ad of the list is used; an empty or null list counts as no ad.
        AdContent newAdContent = CollectionUtils.isEmpty(adContents) ? null : adContents.get(0);
        handleAdView(newAdContent, oldAdContent);
    }

    private void handleAdView(AdContent newAdContent, AdContent oldAdContent) {
        if (oldAdContent != null && newAdContent == null) {
            if (mAdInsertListener != null) {
                mAdInsertListener.onHide();
            }
            setVisibility(View.GONE);
            mAdContent = null;
        } else if (oldAdContent == null && newAdContent == null) {
            setVisibility(View.GONE);
        } else {
            // newAdContent is non-null here; equals against a null old ad is false, so the first
            // ad always builds the view, while an equal repeat skips the rebuild.
            if (!newAdContent.equals(oldAdContent)) {
                initAdView(newAdContent);
                mAdContent = newAdContent;
            }
        }
        // Runs on every response, so a repeated equal ad is reported as viewed again.
        handleViewReport();
    }

    private void initAdView(AdContent adBean) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        mAdContent = adBean;
        setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        // Width/height ratio handed to AdImgView, e.g. 640×320 gives 2.0.
        float scale = 1.0f * adBean.width / adBean.height;
        AdImgView adImgView = new AdImgView(mActivity, scale);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        adImgView.setLayoutParams(layoutParams);
        adImgView.downImgByImgLoader(adBean.picUrl);
        adImgView.setOnClickListener(this);
        addView(adImgView);


        // mShowCloseBtn is read only while building, so setShowCloseBtn must be called before the
        // ad arrives for the button to appear.
        if (mShowCloseBtn) {
            ImageView mCloseBtn = new ImageView(mActivity);
            mCloseBtn.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.adv_close));
            mCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCloseAdCallBack != null) {
                        mCloseAdCallBack.onClose();
                    }
                }
            });
            // 8 dp of padding around the close icon, converted to pixels for this display.
            int closePadding = DisplayUtils.dpToPx(mActivity, CLOSE_PADDING);
            mCloseBtn.setPadding(closePadding, closePadding, closePadding, closePadding);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(mCloseBtn, params);
        }
        setVisibility(View.VISIBLE);
    }

    public void setShowCloseBtn(CloseAdCallback adCloseAdCallback){
        mShowCloseBtn = true;
        mCloseAdCallBack = adCloseAdCallback;
    }

    /**
     * 设置轮播页的margin，初始值为0
     */
    public AdInsertView setAdMargin(int left, int top, int right, int bottom) {
        leftMargin = left;
        topMargin = top;
        rightMargin = right;
        bottomMargin = bottom;
        return this;
    }
}
