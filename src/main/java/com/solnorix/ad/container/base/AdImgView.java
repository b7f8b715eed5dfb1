/*
 * Image view for ads that keeps a fixed width-to-height ratio by deriving its measured height from
 * its measured width. It loads its picture through Universal Image Loader, using one drawable as
 * the placeholder, the failure image and the fallback.
 */
package com.solnorix.ad.container.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.ad.R;
import com.solnorix.utils.LogUtil;

/**
 * 按宽高比显示广告图片：宽度由父控件决定，高度 = 宽度 / 比例。
 */
public class AdImgView extends ImageView {

    private final float mScale;
    private int mDefaultLoadDrawable = R.drawable.default_adv_bg;

    /**
     * @param scale 宽 / 高，不是正数时按父控件给的高度
     */
    public AdImgView(Context context, float scale) {
        super(context);
        mScale = scale;
        setScaleType(ScaleType.FIT_XY);
    }

    public void setDefaultLoadDrawable(int resId) {
        mDefaultLoadDrawable = resId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a finite positive ratio replaces the height. For example, a measured width of 1080
        // with ratio 2.0 gives height 540, truncated toward zero by the int cast.
        if (mScale > 0 && !Float.isInfinite(mScale) && !Float.isNaN(mScale)) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / mScale));
        }
    }

    /**
     * Shows the default drawable while loading and when loading fails. Without an initialized
     * ImageLoader only the default drawable is shown.
     */
    public void downImgByImgLoader(String url) {
        // Set first so a reused view never keeps an earlier picture while the new one loads, or
        // when the url is empty.
        setImageResource(mDefaultLoadDrawable);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            LogUtil.logDebug("AdImgView", "ImageLoader not initialized, skip " + url);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mDefaultLoadDrawable)
                .showImageOnFail(mDefaultLoadDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        loader.displayImage(url, this, options);
    }
}
