package com.solnorix.websupport.jsapi.lifecycle;

import android.webkit.JavascriptInterface;

import com.solnorix.websupport.JavascriptApi;

/**
 * JS API "LifeCycleApi": a page names its functions for start and stop, which are called as
 * the page is shown and hidden.
 */
public class LifeCycleApi extends JavascriptApi implements LifeCycleHandler {
    private volatile String startFunction;
    private volatile String stopFunction;

    @JavascriptInterface
    public void register(String onStart, String onStop) {
        startFunction = onStart;
        stopFunction = onStop;
    }

    @Override
    public void onPageStart() {
        if (startFunction != null) {
            callJs(startFunction, null);
        }
    }

    @Override
    public void onPageStop() {
        if (stopFunction != null) {
            callJs(stopFunction, null);
        }
    }
}
