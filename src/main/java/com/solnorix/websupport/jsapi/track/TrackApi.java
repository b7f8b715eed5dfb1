/*
 * Bridge methods that let a page report labelled events and a load-finished time. Each call first
 * refreshes the WebView's current URL, then sends a bean with that URL and the user agent to
 * WebActionReporter. trackEvent also sends the event to the Tracker. The user agent is read by a
 * runnable posted to the main thread, so a call made before that runnable runs sends a null user
 * agent.
 */
package com.solnorix.websupport.jsapi.track;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.track.Tracker;
import com.solnorix.ulreporter.web.WebActionReporter;
import com.solnorix.ulreporter.web.bean.LabelledWebActionBean;
import com.solnorix.ulreporter.web.bean.TimedWebActionBean;
import com.solnorix.utils.MainThread;
import com.solnorix.websupport.JavascriptApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * JS API "WLTrack": pages report their events, which go to the tracker and the web action log.
 */
public class TrackApi extends JavascriptApi {
    /**
     * Written on the main thread and read on the bridge thread, hence volatile.
     */
    private volatile String url;
    private volatile String userAgent;

    public TrackApi(final WebView webView) {
        this.webView = webView;
        // URL and user agent are read on the main thread; JS calls come on another thread.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userAgent = webView.getSettings().getUserAgentString();
            }
        });
    }

    private void refreshUrl() {
        final WebView view = webView;
        if (view == null) {
            return;
        }
        // On the main thread the URL is read directly; the latch path below is only for other
        // threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            url = view.getUrl();
            return;
        }
        // The calling thread blocks until the main thread has read the URL, so the beans below
        // carry the page now shown. finally counts down even if getUrl throws, so the wait always
        // ends.
        final CountDownLatch done = new CountDownLatch(1);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    url = view.getUrl();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and restores the flag, and url may then still hold
            // the previous page.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param values JSON object of the event's values, may be empty
     */
    @JavascriptInterface
    public void trackEvent(String module, String label, String values) {
        refreshUrl();
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = parse(values);
        Iterator<String> keys = json.keys();
        // Each top-level key of the parsed values is copied unchanged, so a nested object stays a
        // JSONObject in params.
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.opt(key));
        }
        // A null or empty module is reported as web.
        Tracker.getInstance().trackEvent(TextUtils.isEmpty(module) ? "web" : module, label, params);

        LabelledWebActionBean bean = new LabelledWebActionBean();
        // Falls back to originUrl when the WebView gave no URL.
        bean.url = url != null ? url : originUrl;
        bean.userAgent = userAgent;
        bean.label = label;
        bean.values = json.toString();
        WebActionReporter.report(bean);
    }

    /**
     * Reports the moment the page finished its own loading.
     */
    @JavascriptInterface
    public void trackTime(long timestamp) {
        refreshUrl();
        TimedWebActionBean bean = new TimedWebActionBean();
        bean.url = url != null ? url : originUrl;
        bean.userAgent = userAgent;
        // A zero or negative timestamp is replaced by the current time in milliseconds.
        bean.timestamp = timestamp > 0 ? timestamp : System.currentTimeMillis();
        WebActionReporter.report(bean);
    }
}
