package com.solnorix.websupport.jsapi.navigation;

import android.webkit.JavascriptInterface;

import com.solnorix.websupport.JavascriptApi;

/**
 * JS API "WLNavigation": title, right button, back and close of the page's screen. The host
 * says how each is done.
 */
public abstract class NavigationApi extends JavascriptApi {
    private volatile boolean backIntercepted;
    private volatile String backFunction;

    protected abstract void setTitle(String title);

    protected abstract void closePage();

    protected abstract void goBack();

    protected abstract void setRightButtonText(String rightBtnTitle);

    protected abstract void finishWithResult(int statusCode, String content);

    @JavascriptInterface
    public void setNavigationTitle(String title) {
        setTitle(title);
    }

    @JavascriptInterface
    public void close() {
        closePage();
    }

    @JavascriptInterface
    public void back() {
        goBack();
    }

    @JavascriptInterface
    public void setRightButton(String text) {
        setRightButtonText(text);
    }

    @JavascriptInterface
    public void finish(int statusCode, String content) {
        finishWithResult(statusCode, content);
    }

    /**
     * While intercepted, the back key calls the page's function instead of going back.
     */
    @JavascriptInterface
    public void interceptBack(boolean intercept, String function) {
        backIntercepted = intercept;
        backFunction = function;
    }

    protected boolean isBackIntercepted() {
        if (backIntercepted && backFunction != null) {
            callJs(backFunction, null);
        }
        return backIntercepted;
    }
}
