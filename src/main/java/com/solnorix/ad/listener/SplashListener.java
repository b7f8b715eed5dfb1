/*
 * Notified when a splash ad is skipped, its countdown runs out, or it is clicked.
 */
package com.solnorix.ad.listener;

import com.solnorix.ad.mode.AdContent;

/**
 * 开屏广告回调
 */
public interface SplashListener {

    /**
     * 跳过广告，没有广告时 adContent 为 null
     */
    void onSkipAd(AdContent adContent);

    /**
     * 倒计时结束
     */
    void onCountTimeOver(AdContent adContent);

    void onClick(AdContent adContent);
}
