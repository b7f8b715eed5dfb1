package com.solnorix.websupport;

import com.tencent.smtt.sdk.WebSettings;

/**
 * Applies the container's WebView settings: JavaScript and DOM storage on, no cache unless
 * enabled.
 */
public class WebSettingsHelper {
    /**
     * Appended to the user agent so pages can tell they run in the app
     */
    public static final String UA_SUFFIX = " WLWebView/1.0";

    private final WebSettings settings;

    public WebSettingsHelper(WebSettings settings) {
        this.settings = settings;
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        if (!ua.endsWith(UA_SUFFIX)) {
            settings.setUserAgentString(ua + UA_SUFFIX);
        }
    }

    public void enableCache() {
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public WebSettings getSettings() {
        return settings;
    }
}
