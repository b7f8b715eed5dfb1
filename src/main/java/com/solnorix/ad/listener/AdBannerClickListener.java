package com.solnorix.ad.listener;

/**
 * 轮播广告点击回调
 */
public interface AdBannerClickListener {

    /**
     * @param position 被点击广告在列表中的下标
     */
    void onClick(int position);
}
