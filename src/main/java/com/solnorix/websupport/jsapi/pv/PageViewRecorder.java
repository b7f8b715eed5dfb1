package com.solnorix.websupport.jsapi.pv;

import android.os.SystemClock;

import com.solnorix.stat.PvStatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts page views of web pages: each new page name is tracked as a page, and the time spent
 * on the previous one is sent when it is left or the screen pauses.
 */
public final class PageViewRecorder {
    private static final PageViewRecorder INSTANCE = new PageViewRecorder();

    private String currentPage;
    private String currentUrl;
    private long startTime;

    private PageViewRecorder() {
    }

    public static PageViewRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String pageName, String url) {
        finishCurrent();
        currentPage = pageName;
        currentUrl = url;
        startTime = SystemClock.elapsedRealtime();
        PvStatManager.getInstance().trackPage(pageName);
    }

    public synchronized void onPause() {
        finishCurrent();
    }

    private void finishCurrent() {
        if (currentPage == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("page", currentPage);
        properties.put("url", currentUrl == null ? "" : currentUrl);
        properties.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        PvStatManager.getInstance().trackEvent("web_page_stay", properties);
        currentPage = null;
        currentUrl = null;
    }
}
