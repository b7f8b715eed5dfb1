/*
 * Static entry points that wrap usage or page-view info in its data object and send it; null input
 * is ignored.
 */
package com.solnorix.pvreporter;

import com.solnorix.pvreporter.bean.AppUsageData;
import com.solnorix.pvreporter.bean.AppUsageInfo;
import com.solnorix.pvreporter.bean.PageViewData;
import com.solnorix.pvreporter.bean.PageViewInfo;

public final class PageViewReporter {

    /**
     * PvTracker calls this when a session's usage is reported, and calls reportPageView after each
     * tracked event.
     */
    public static void reportAppUsage(final AppUsageInfo appUsageInfo) {
        if (appUsageInfo != null) {
            final AppUsageData appUsageData = new AppUsageData(appUsageInfo);
            appUsageData.send();
        }
    }

    public static void reportPageView(final PageViewInfo pageViewInfo) {
        if (pageViewInfo != null) {
            final PageViewData pageViewData = new PageViewData(pageViewInfo);
            pageViewData.send();
        }
    }

}
