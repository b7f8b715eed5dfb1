/*
 * Sends a track_one_level_page event named by the view; nothing is sent when the Tracker instance
 * is null or the name is null or empty.
 */
package com.beltetia.client.track;

import android.text.TextUtils;

import com.solnorix.track.Tracker;

public final class PageTracker {

    public static void trackPage(String viewName) {
        reportPage(viewName);
    }

    private static void reportPage(String viewName) {
        if (Tracker.getInstance() == null || TextUtils.isEmpty(viewName)) {
            return;
        }

        Tracker.getInstance().track("track_one_level_page", viewName);
    }
}
