/*
 * Single callback fired when the ad close button is pressed.
 */
package com.solnorix.ad.listener;

/**
 * 广告关闭按钮回调
 */
public interface CloseAdCallback {

    void onClose();
}
