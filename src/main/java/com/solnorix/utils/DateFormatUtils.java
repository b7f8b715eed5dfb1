package com.solnorix.utils;

import com.solnorix.utils.date.DateUtils;

/**
 * Same formatting as {@link DateUtils}, under the name the older callers use.
 */
public final class DateFormatUtils extends DateUtils {

    private DateFormatUtils() {
    }

    public static String formatDateTime(long millis, String pattern) {
        return format(millis, pattern);
    }
}
