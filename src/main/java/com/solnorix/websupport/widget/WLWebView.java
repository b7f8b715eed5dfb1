package com.solnorix.websupport.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The container's WebView. Layouts use it by its full class name.
 */
public class WLWebView extends WebView {

    public WLWebView(Context context) {
        super(context);
        init();
    }

    public WLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Scripts are exposed only through JavascriptManager; drop the system's own bridges.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
