/*
 * Bridge methods that tell whether the device is connected and what kind of network it uses. Both
 * ask ConnectionUtils with the Activity given at construction.
 */
package com.solnorix.websupport.jsapi.network;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.solnorix.downloader.utils.ConnectionUtils;
import com.solnorix.websupport.JavascriptApi;

/**
 * JS API "WLNetwork": the network the phone is on.
 */
public class NetworkApi extends JavascriptApi {
    private final Activity activity;

    public NetworkApi(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return ConnectionUtils.isNetworkConnected(activity);
    }

    /**
     * @return "WIFI", "MOBILE" or "NONE"
     */
    @JavascriptInterface
    public String getNetworkType() {
        String name = ConnectionUtils.getNetworkName(activity);
        // A null name is reported as NONE. Any other name from ConnectionUtils passes through
        // unchanged.
        return name == null ? "NONE" : name;
    }
}
