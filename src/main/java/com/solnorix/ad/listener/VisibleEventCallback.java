/*
 * Visibility callbacks for an ad container that also names its ad position.
 */
package com.solnorix.ad.listener;

import com.solnorix.ad.mode.AdPosition;

/**
 * 所在页面可见与不可见的回调，页面可见时加载 getAdPosition 给出的广告位
 */
public interface VisibleEventCallback {

    void onVisible();

    void onInVisible();

    /**
     * @return 对应页面的广告位
     */
    AdPosition getAdPosition();
}
