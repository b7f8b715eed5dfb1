/*
 * Buckets a duration in millis into a label: "< 1 min" under one minute, 2-minute bands below 30,
 * 5-minute bands below 60, otherwise ">= 60 min".
 */
package com.beltetia.client.track;

import java.util.Locale;

public final class DurationFormatter {

    public static String formatDuration(long millis, int state) {
        long durationMins = millis / 60000;
        if (durationMins < 30L) {
            if (durationMins < 1L) {
                return "< 1 min";
            }
            // Rounds down to an even minute: 7 minutes becomes 6, which gives "[6,8 min)".
            durationMins = durationMins - durationMins % 2L;
            // [durationMins, durationMins + 2)
            return String.format(Locale.CHINA, "[%d,%d min)",
                    durationMins,
                    durationMins + 2L);
        } else if (durationMins < 60L) {
            // For example, 47 minutes becomes 45, which gives "[45,50 min)".
            durationMins = durationMins - durationMins % 5L;
            // [durationMins, durationMins + 5)
            return String.format(Locale.CHINA, "[%d,%d min)",
                    durationMins,
                    durationMins + 5L);
        }
        return ">= 60 min";
    }
}
