package com.beltetia.client.ad;

import android.app.Activity;

import com.solnorix.ad.container.AdSplashView;
import com.solnorix.ad.listener.SplashListener;
import com.solnorix.ad.mode.AdPosition;

/**
 * 首页开屏广告：展示启动时预加载的广告位
 */
public class SplashAdView extends AdSplashView {

    public SplashAdView(Activity context, SplashListener splashListener) {
        super(context, splashListener);
    }

    /**
     * Called by the super constructor too, so it keeps no field of its own.
     */
    @Override
    public AdPosition getAdPosition() {
        return AdPositionFactory.createPreloadAdPosition();
    }
}
