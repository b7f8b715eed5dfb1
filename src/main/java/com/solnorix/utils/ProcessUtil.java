/*
 * Finds the current process name by reading /proc/<pid>/cmdline for its own pid. It treats the
 * process as the main one when that name equals the package name.
 */
package com.solnorix.utils;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.solnorix.utils.io.IoCloser;

import java.io.BufferedReader;
import java.io.FileReader;

public final class ProcessUtil {

    /**
     * Method isMainProcess
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName();
        // An unreadable name counts as the main process, so a failure to read /proc never reports
        // a secondary process.
        return processName == null || processName.equals(packageName);
    }

    /**
     * not recommend use this api.
     */
    @Deprecated
    public static String getProcessName(Context context) {
        return getCurrentProcessName();
    }

    /**
     * The current process name.
     *
     * @return the process name.
     */
    public static String getCurrentProcessName() {
        return readProcessName(Process.myPid());
    }

    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline pads with NUL characters, which trim strips because they sort below the
                // space character.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            IoCloser.closeQuietly(reader);
        }
        // Any failure is printed and yields null.
        return null;
    }
}
