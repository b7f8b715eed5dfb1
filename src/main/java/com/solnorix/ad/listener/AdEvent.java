/*
 * Reports a click on an ad, which needs the hosting activity, or a view of an ad.
 */
package com.solnorix.ad.listener;

import android.app.Activity;

import com.solnorix.ad.mode.AdContent;

/**
 * 广告点击与展现事件
 */
public interface AdEvent {

    void clickEvent(AdContent adContent, Activity activity);

    void viewEvent(AdContent adContent);
}
