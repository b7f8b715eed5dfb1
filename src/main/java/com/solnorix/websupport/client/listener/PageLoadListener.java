package com.solnorix.websupport.client.listener;

import com.tencent.smtt.sdk.WebView;

/**
 * Load progress of the pages of a WebView.
 */
public interface PageLoadListener {
    void onPageStarted(WebView view, String url);

    void onProgressChanged(WebView view, String url, int progress);

    void onPageFinished(WebView view, String url);
}
