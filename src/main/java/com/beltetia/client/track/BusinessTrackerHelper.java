/*
 * Static helpers for business tracking: a start time is saved to preferences and read back,
 * elapsedMillis measures time since it, and the track methods send events through Tracker.
 * trackEvent pairs the keys in trackKeys, in order, with the given time value and the current
 * hour.
 */
package com.beltetia.client.track;

import com.solnorix.track.Tracker;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

import java.util.Calendar;

public class BusinessTrackerHelper {

    private static final String[] trackKeys = new String[]{"time_consume", "submit_time"};

    public static void saveStartTime(long startTime) {
        PreferenceUtils.open(AppContext.getContext())
                .putLong("businesstrackerhelper_start_time", startTime);
    }

    public static long getStartTime() {
        // Returns 0 when nothing was saved, so elapsedMillis on that value yields the whole
        // current epoch time in millis.
        return PreferenceUtils.open(AppContext.getContext())
                .getLong("businesstrackerhelper_start_time", 0L);
    }

    public static String currentHour() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        // Gives the hour of day from 0 to 23 as a string, e.g. "14" at 2 pm.
        return String.valueOf(date.get(Calendar.HOUR_OF_DAY));
    }

    public static long elapsedMillis(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    public static void trackQuit(String category, String action, boolean isProcessFinished) {
        Tracker.getInstance().track(category, action,
                "quit_type", isProcessFinished);
    }

    public static void trackEvent(String category, String action, Object timeConsume) {
        Tracker.getInstance().track(category, action, trackKeys,
                new Object[]{timeConsume, currentHour()});
    }
}
