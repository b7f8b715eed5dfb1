/*
 * Keeps one process-wide record of the current page. trackPage clears the last page's key, extras
 * and duration and starts a new clock, trackEvent later fills those values in, and the getters
 * read the result. Every method locks the single instance, and reset also zeroes the start time.
 */
package com.solnorix.pvreporter;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前页面的统计：trackPage 记下进入的页面和时间，trackEvent 记下离开时的页面标识和参数。
 */
public final class PageStats {

    private static final PageStats INSTANCE = new PageStats();

    private String pageUrl;
    private String pageKey;
    private long pageStart;
    private long duration;
    private Map<String, String> extra;

    private PageStats() {
    }

    public static PageStats getInstance() {
        return INSTANCE;
    }

    public synchronized void trackPage(String url) {
        pageUrl = url;
        pageKey = null;
        extra = null;
        duration = 0;
        pageStart = SystemClock.elapsedRealtime();
    }

    /**
     * The time on the page is measured up to this call. An event without an earlier trackPage
     * has a duration of 0.
     */
    public synchronized void trackEvent(String eventId, Map<String, String> properties) {
        pageKey = eventId;
        // Copied so that later changes to the caller's map do not alter the stored extras.
        extra = properties == null ? null : new HashMap<String, String>(properties);
        // elapsedRealtime is not affected by wall-clock changes; for example, a start of 5000 and
        // an event at 8200 give 3200 ms.
        duration = pageStart > 0 ? SystemClock.elapsedRealtime() - pageStart : 0;
    }

    public synchronized String getPageKey() {
        return pageKey;
    }

    public synchronized String getPageUrl() {
        return pageUrl;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public synchronized Map<String, String> getExtra() {
        return extra;
    }

    public synchronized void reset() {
        pageUrl = null;
        pageKey = null;
        extra = null;
        duration = 0;
        pageStart = 0;
    }
}
