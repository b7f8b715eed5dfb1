package com.beltetia.client.util2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 定时广播工具
 */
public final class AlarmUtils {

    /**
     * 取消定时广播
     *
     * @param context Context
     * @param c       Class
     * @param action  Action
     */
    public static void cancelAlarm(Context context, Class<?> c, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, c);
        intent.setAction(action);

        // cancel() matches by request code and Intent equality, so the class and action must equal
        // those used when the alarm was set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pendingIntent);

        // scheduleRepeatingAlarm() sets no action, so also cancel the action-less Intent for this class.
        if (action != null) {
            manager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, c),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * 设置重复的定时广播
     *
     * @param context      Context
     * @param startTime    启动时间
     * @param internalTime 间隔时间
     * @param c            Class
     */
    public static void scheduleRepeatingAlarm(Context context, long startTime, long internalTime, Class<?> c) {

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, c);
        // Request code 0 and the same class mean that scheduling again replaces the earlier alarm
        // instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With RTC_WAKEUP, startTime is wall-clock milliseconds since the epoch and wakes the
        // device. internalTime is in milliseconds.
        manager.setRepeating(AlarmManager.RTC_WAKEUP,
                startTime,
                internalTime,
                pendingIntent);
    }
}
