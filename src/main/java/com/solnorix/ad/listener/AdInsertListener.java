/*
 * Notified when an interstitial ad is shown, clicked or hidden.
 */
package com.solnorix.ad.listener;

import com.solnorix.ad.mode.AdContent;

/**
 * 插屏广告回调
 */
public interface AdInsertListener {

    void onShow(AdContent adContent);

    void onClick(AdContent adContent);

    void onHide();
}
