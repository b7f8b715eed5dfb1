/*
 * Every public getter starts from a fresh calendar made by todayStart(), so each call reads the
 * clock and the default time zone again and no state is shared between calls. Calls made on either
 * side of midnight can therefore describe different days. Start values are moved with
 * Calendar.add, which carries across month and year borders. End values pass through endOfDay().
 */
package com.beltetia.client.util2;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期区间: the first and last moments of today, yesterday, this and last week (weeks start on
 * Monday) and this and last month.
 */
public final class DateRangeUtils {

    private DateRangeUtils() {
    }

    /**
     * Keeps today's date in the default time zone and zeroes only the time fields.
     */
    private static Calendar todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Date endOfDay(Calendar day) {
        // Works on a clone, so the caller's calendar keeps its own date and time.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * Monday 00:00 of the current week.
     */
    private static Calendar weekStart() {
        Calendar c = todayStart();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Sunday is the last day of the week here, six days after Monday.
        int offset = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        // Example: on a Wednesday DAY_OF_WEEK is 4 and MONDAY is 2, so the offset is 2 and the
        // calendar goes back two days. On a Sunday the offset is 6.
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c;
    }

    private static Calendar monthStart() {
        Calendar c = todayStart();
        // The time fields are already zero from todayStart(), so this gives midnight on the 1st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    public static Date getTodayStart() {
        return todayStart().getTime();
    }

    /**
     * {@link #getTodayStart()} in milliseconds.
     */
    public static long getTodayStartValue() {
        return todayStart().getTimeInMillis();
    }

    public static Date getYesterdayStart() {
        Calendar c = todayStart();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    public static Date getWeekStart() {
        return weekStart().getTime();
    }

    public static Date getWeekEnd() {
        Calendar c = weekStart();
        // Monday plus six days is Sunday, which endOfDay() then moves to its last millisecond.
        c.add(Calendar.DAY_OF_MONTH, 6);
        return endOfDay(c);
    }

    public static Date getLastWeekStart() {
        Calendar c = weekStart();
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    public static Date getLastWeekEnd() {
        Calendar c = weekStart();
        // The day before this week's Monday is last week's Sunday.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return endOfDay(c);
    }

    public static Date getThisMonthStart() {
        return monthStart().getTime();
    }

    public static Date getThisMonthEnd() {
        Calendar c = monthStart();
        // getActualMaximum follows the month, for example 30 in a 30-day month or 29 in a
        // leap-year February.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(c);
    }

    public static Date getLastMonthStart() {
        Calendar c = monthStart();
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }

    public static Date getLastMonthEnd() {
        Calendar c = monthStart();
        // The day before the 1st is the last day of the previous month, for example 1 March gives
        // 28 or 29 February.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return endOfDay(c);
    }
}
