/*
 * Tells the owner which marquee ad view the user closed.
 */
package com.solnorix.ad.listener;

import com.solnorix.ad.container.AdMarqueeView;

/**
 * 跑马灯广告被用户关闭时回调
 */
public interface AdMarqueeCloseListener {

    void onClose(AdMarqueeView view);
}
