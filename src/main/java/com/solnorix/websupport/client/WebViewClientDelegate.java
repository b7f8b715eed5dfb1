package com.solnorix.websupport.client;

import com.tencent.smtt.sdk.WebView;

/**
 * One link of the chain that decides where a URL goes. A link handles what it knows and hands
 * the rest to the next link.
 */
public class WebViewClientDelegate {
    private final WebViewClientDelegate delegate;

    public WebViewClientDelegate(WebViewClientDelegate delegate) {
        this.delegate = delegate;
    }

    public WebViewClientDelegate getDelegate() {
        return delegate;
    }

    /**
     * @return true when the URL was handled and the WebView must not load it
     */
    public boolean handleUrlLoading(WebView view, String url) {
        return delegate != null && delegate.handleUrlLoading(view, url);
    }

    public void onPageStarted(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageStarted(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
