/*
 * Decides whether this app is in the foreground. It reads the single top running task and compares
 * that task's top activity package with the app's own package.
 */
package com.beltetia.client.util2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public final class ForegroundUtils {
    /**
     * 判断当前应用是在前台还是后台
     *
     * @param context Context
     *
     * @return true如果是前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only one task, so index 0 is the top task.
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        ComponentName topActivity = foregroundTaskInfo.topActivity;
        String foregroundPackageName = topActivity.getPackageName();
        boolean result = false;
        Log.d("SystemUtilsLogs", "pkg:" + topActivity.getPackageName());
        // The comparison ignores case, and the package comes from the application context rather
        // than the caller's context.
        if (foregroundPackageName.equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
            Log.v("SystemUtilsLogs", "app is running");
            result = true;
        }
        return result;
    }

}
