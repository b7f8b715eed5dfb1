/*
 * Writes each record as time, tag, message and an optional stack trace to the current day's file,
 * opening and closing the file on every call. write is synchronized, so records from different
 * threads never interleave and the day check on currentDay stays consistent.
 */
package com.solnorix.utils;

import android.content.Context;
import android.util.Log;

import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.io.IoCloser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends log records to one file per day under the app's files dir: logs/yyyy-MM-dd.log. Files
 * older than a week are removed when a new day's file is started.
 */
public final class FileLogger {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604800000 ms, one week.
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static final FileLogger instance = new FileLogger();

    private String currentDay;

    private FileLogger() {
    }

    public static FileLogger getInstance() {
        return instance;
    }

    public synchronized void write(String tag, String message, Throwable tr) {
        Context context;
        try {
            // getContext throws until AppContext.init has run; the record is then dropped
            // silently.
            context = AppContext.getContext();
        } catch (IllegalStateException e) {
            return;
        }
        long now = System.currentTimeMillis();
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String day = DateUtils.format(now, "yyyy-MM-dd");
        // currentDay starts null, so the first write in a process always runs the cleanup; after
        // that it runs once per new day.
        if (!day.equals(currentDay)) {
            currentDay = day;
            removeOld(dir, now);
        }
        StringBuilder record = new StringBuilder();
        record.append(DateUtils.format(now, "yyyy-MM-dd HH:mm:ss.SSS")).append(' ')
                .append(tag).append(": ").append(message).append('\n');
        if (tr != null) {
            record.append(Log.getStackTraceString(tr)).append('\n');
        }
        Writer writer = null;
        try {
            writer = new FileWriter(new File(dir, day + ".log"), true);
            writer.write(record.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoCloser.closeQuietly(writer);
        }
    }

    private static void removeOld(File dir, long now) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Age is judged by last modification, so a file written to within the week stays; any
            // old file in the folder is removed, not only day logs.
            if (now - file.lastModified() > KEEP_MILLIS) {
                file.delete();
            }
        }
    }
}
