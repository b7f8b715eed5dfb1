package com.beltetia.client.util2;

import android.os.SystemClock;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.IoCloser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Taps closer together than this count as one.
     */
    private static final long DUPLICATE_CLICK_INTERVAL = 800;

    private static long lastClickTime;

    /**
     * Ids of the notifications the app has posted, so that they can be cleared together.
     */
    private static final Set<Integer> notificationIds =
            Collections.synchronizedSet(new LinkedHashSet<Integer>());

    private AppUtils() {
    }

    /**
     * True when the previous tap was less than {@value #DUPLICATE_CLICK_INTERVAL} ms ago; a tap
     * that is let through starts a new interval.
     */
    public static synchronized boolean isDuplicateClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < DUPLICATE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The calendar for a picked day at 00:00:00.000; month counts from 0, as in Calendar.
     */
    public static Calendar getCalendarForDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        return calendar;
    }

    public static Set<Integer> getNotificationIds() {
        return notificationIds;
    }

    /**
     * The whole file as UTF-8 text; "" when it does not exist or can't be read.
     */
    public static synchronized String readFileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.logInfo(TAG, "read failed: " + e);
            return "";
        } finally {
            IoCloser.close(in);
        }
    }

    /**
     * Adds content at the end of the file, making the file and its folders when missing.
     */
    public static synchronized void appendToFile(String path, String content) {
        write(path, content, true);
    }

    /**
     * Empties the file (it stays in place).
     */
    public static synchronized void clearFile(String path) {
        if (new File(path).exists()) {
            write(path, "", false);
        }
    }

    private static void write(String path, String content, boolean append) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            LogUtil.logInfo(TAG, "write failed: " + e);
        } finally {
            IoCloser.close(out);
        }
    }
}
