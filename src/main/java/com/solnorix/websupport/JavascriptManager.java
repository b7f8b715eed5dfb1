package com.solnorix.websupport;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.utils.LogUtil;
import com.solnorix.websupport.callback.JsSdkCheckCallback;

/**
 * Puts the JS APIs of a provider into a WebView. Besides the APIs, the page gets "WLJsSdk",
 * through which the page's JS SDK reports its start-up progress (100 when ready).
 */
public class JavascriptManager {
    public static final String SDK_OBJECT = "WLJsSdk";

    private ApiProvider apiProvider;
    private JsSdkCheckCallback checkCallback;

    public interface ApiProvider {
        String[] getApiNames();

        /**
         * @return the API, or null to leave the name out
         */
        JavascriptApi createApi(String apiName);
    }

    public void setApiProvider(ApiProvider apiProvider) {
        this.apiProvider = apiProvider;
    }

    public void setCheckCallback(JsSdkCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public void attach(WebView webView, String url) {
        if (apiProvider != null) {
            for (String name : apiProvider.getApiNames()) {
                JavascriptApi api = apiProvider.createApi(name);
                if (api != null) {
                    api.attach(webView, url);
                    webView.addJavascriptInterface(api, name);
                    LogUtil.logDebug("WLWeb.JavascriptManager", "api attached: " + name);
                }
            }
        }
        webView.addJavascriptInterface(new SdkChecker(), SDK_OBJECT);
    }

    private class SdkChecker {
        @JavascriptInterface
        public void onCheckProgress(int progress) {
            JsSdkCheckCallback callback = checkCallback;
            if (callback != null) {
                callback.onCheckResult(progress);
            }
        }

        @JavascriptInterface
        public void ready() {
            onCheckProgress(100);
        }
    }
}
