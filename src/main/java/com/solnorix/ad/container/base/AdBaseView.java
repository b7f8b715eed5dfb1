/*
 * Base ad container that loads the ads of the position named by its subclass through AdManager
 * whenever its page becomes visible. It passes itself as the AdLoadListener, and the subclass
 * implements onResponse. Visibility comes either from ActivityLifeManager, after
 * setLifeCycleEnable(true) links the view to its hosting activity, or from direct calls to
 * onVisible and onInVisible.
 */
package com.solnorix.ad.container.base;

import android.app.Activity;
import android.widget.FrameLayout;

import com.solnorix.ad.listener.AdLoadListener;
import com.solnorix.ad.listener.VisibleEventCallback;
import com.solnorix.ad.manager.AdManager;
import com.solnorix.ad.manager.DefaultAdEventHandler;
import com.solnorix.ad.mode.AdPosition;

/**
 * 广告容器基类：页面可见时按广告位加载广告，结果由子类的 onResponse 展示。
 */
public abstract class AdBaseView extends FrameLayout implements AdLoadListener, VisibleEventCallback {

    protected Activity mActivity;
    protected DefaultAdEventHandler mDefaultAdEventHandler;
    /**
     * 所在页面是否可见
     */
    protected boolean mIsActivityVisible = false;
    /**
     * 是否显示关闭按钮
     */
    protected boolean mShowCloseBtn = false;

    public AdBaseView(Activity context) {
        super(context);
        mActivity = context;
        mDefaultAdEventHandler = new DefaultAdEventHandler();
    }

    /**
     * 子类实现获取页面对应的广告位
     */
    public abstract AdPosition getAdPosition();

    /**
     * 是否跟随页面的 resume/pause 自动调用 onVisible/onInVisible
     */
    public void setLifeCycleEnable(boolean enable) {
        if (enable) {
            // Registers with the activity given at construction; calling this again with true only
            // rebinds the same callback.
            ActivityLifeManager.getInstance().registerActivityLifeListener(mActivity, this);
        } else {
            ActivityLifeManager.getInstance().unRegister(this);
        }
    }

    @Override
    public void onVisible() {
        // Every visible event starts a new load request; a null position is treated as a subclass
        // error and thrown rather than skipped.
        mIsActivityVisible = true;
        AdPosition adPosition = getAdPosition();
        if (adPosition == null) {
            throw new IllegalArgumentException("getAdPosition() not return null!");
        }
        AdManager.getInstance(adPosition).loadAd(this);
    }

    @Override
    public void onInVisible() {
        mIsActivityVisible = false;
    }

    /**
     * 控件自身及所有父控件都可见
     */
    public boolean isViewVisible() {
        return getVisibility() == VISIBLE && isShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unlike onVisible, a null position is skipped here rather than thrown.
        AdPosition adPosition = getAdPosition();
        if (adPosition != null) {
            AdManager.getInstance(adPosition).removeListener();
        }
    }
}
