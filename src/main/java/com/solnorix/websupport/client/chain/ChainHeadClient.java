package com.solnorix.websupport.client.chain;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.utils.LogUtil;
import com.solnorix.websupport.client.WebViewClientDelegate;

/**
 * First link of the chain: ordinary web pages (http, https) load in the WebView at once; other
 * URLs go down the chain.
 */
public class ChainHeadClient extends WebViewClientDelegate {

    public ChainHeadClient(WebViewClientDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handleUrlLoading(WebView view, String url) {
        LogUtil.logDebug("WLWeb.ChainHeadClient", "url -> " + url);
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return false;
        }
        return super.handleUrlLoading(view, url);
    }
}
