package com.solnorix.websupport;

import com.solnorix.websupport.client.WebViewClientDelegate;

/**
 * Holds the URL client chain of the web page shown last, so a page opened from it extends that
 * chain.
 */
public final class WebClientRegistry {
    private static final WebClientRegistry INSTANCE = new WebClientRegistry();

    private WebViewClientDelegate client;

    private WebClientRegistry() {
    }

    public static WebClientRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized WebViewClientDelegate getClient() {
        return client;
    }

    public synchronized void setClient(WebViewClientDelegate client) {
        this.client = client;
    }

    public synchronized void release() {
        client = null;
    }
}
