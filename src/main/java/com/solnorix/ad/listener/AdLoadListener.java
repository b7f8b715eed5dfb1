/*
 * Receives the ads loaded for a position in one callback.
 */
package com.solnorix.ad.listener;

import com.solnorix.ad.mode.AdContent;

import java.util.List;

/**
 * 广告加载结果回调，没有广告时列表为空或 null
 */
public interface AdLoadListener {

    void onResponse(List<AdContent> adContents);
}
