package com.solnorix.websupport.jsapi.pv;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.solnorix.websupport.JavascriptApi;

/**
 * JS API "WLWebPV": a page reports its page name when shown.
 */
public abstract class WebPVApi extends JavascriptApi {

    protected abstract void onPageView(String pageName);

    @JavascriptInterface
    public void pageView(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            onPageView(pageName);
        }
    }
}
