/*
 * Receives either the ad list fetched by a request, or an error.
 */
package com.solnorix.ad.listener;

import com.solnorix.ad.mode.AdContent;

import java.util.List;

/**
 * 广告请求结果回调
 */
public interface AdTaskListener {

    void onSuccess(List<AdContent> result);

    void onError();
}
