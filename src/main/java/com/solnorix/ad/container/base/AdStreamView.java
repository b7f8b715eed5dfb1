/*
 * One ad row in a list. setData builds an AdImgView sized by the ad's width-to-height ratio,
 * starts its image download, and records a view event through DefaultAdEventHandler when the page
 * is visible. Clicks on the row and on the image both go to the same click event, which needs the
 * context to be an Activity.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.ad.manager.DefaultAdEventHandler;
import com.solnorix.ad.mode.AdContent;

/**
 * 列表中的一条广告。同一条广告再次绑定时不重新加载图片，可见时每次绑定都记一次展现。
 */
public class AdStreamView extends FrameLayout implements View.OnClickListener {

    private final DefaultAdEventHandler mEventHandler = new DefaultAdEventHandler();
    private AdContent mAdContent;
    private AdImgView mImgView;

    public AdStreamView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AdStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * @param isVisible 所在页面是否可见，可见时上报展现
     */
    public void setData(AdContent adContent, boolean isVisible) {
        if (adContent == null) {
            return;
        }
        // Rebuilding only when the ad differs by equals keeps list rebinding from downloading the
        // same picture again.
        if (!adContent.equals(mAdContent) || mImgView == null) {
            removeAllViews();
            // For a 640 by 320 ad the ratio is 2.0; a height of 0 or less gives 0, so the image
            // keeps the height its parent measured.
            float scale = adContent.height > 0 ? 1.0f * adContent.width / adContent.height : 0;
            mImgView = new AdImgView(getContext(), scale);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mImgView.setOnClickListener(this);
            addView(mImgView, params);
            mImgView.downImgByImgLoader(adContent.picUrl);
        }
        mAdContent = adContent;
        if (isVisible) {
            mEventHandler.viewEvent(adContent);
        }
    }

    public AdContent getData() {
        return mAdContent;
    }

    @Override
    public void onClick(View v) {
        if (mAdContent != null && getContext() instanceof Activity) {
            mEventHandler.clickEvent(mAdContent, (Activity) getContext());
        }
    }
}
