package com.solnorix.websupport;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * Base of the objects that JavascriptManager puts into a page under their API name. Methods a
 * page may call carry {@link android.webkit.JavascriptInterface} and run on a WebView thread.
 */
public abstract class JavascriptApi {
    /**
     * Callback names a page passes in; anything else is refused so no script can be injected.
     */
    private static final Pattern FUNCTION_NAME = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$.]*");

    protected WebView webView;
    protected String originUrl;

    public void attach(WebView webView, String url) {
        this.webView = webView;
        this.originUrl = url;
    }

    public WebView getWebView() {
        return webView;
    }

    protected Context getContext() {
        return webView != null ? webView.getContext() : WebSupportInitializer.getContext();
    }

    /**
     * The hosting activity, or null when the page is not shown in one.
     */
    protected Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Calls the page function with one JSON argument (null gives no argument).
     */
    protected void callJs(final String function, final Object result) {
        if (webView == null || TextUtils.isEmpty(function) || !FUNCTION_NAME.matcher(function).matches()) {
            LogUtil.logDebug("WLWeb.JavascriptApi", "refused callback: " + function);
            return;
        }
        String arg;
        if (result == null) {
            arg = "";
        } else if (result instanceof String) {
            arg = JSONObject.quote((String) result);
        } else {
            arg = String.valueOf(result);
        }
        final String script = "javascript:(function(){try{" + function + "(" + arg + ");}catch(e){}})()";
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }

    /**
     * Result object of the form {"code":code,"msg":msg,"data":data}.
     */
    protected static JSONObject result(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            if (data != null) {
                json.put("data", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Parses a JSON argument from the page; bad or empty text gives an empty object.
     */
    protected static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            LogUtil.logDebug("WLWeb.JavascriptApi", "bad json: " + json);
            return new JSONObject();
        }
    }
}
