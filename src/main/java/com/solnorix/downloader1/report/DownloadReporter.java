/*
 * Turns download records into analytics events through Tracker and into crash reports through
 * CrashReporter. Every analytics event goes through sendEvent, which cleans the action and
 * parameters and files them under a module name chosen by whether the download was force-started.
 * reportDownloadState builds the status event from a DownloadInfo2 for stop, pause and retry, and,
 * through reportUnreported, for stored rows still marked unreported. The exception and mismatch
 * reporters instead build a Throwable whose stack frames carry download details and pass it to
 * CrashReporter.
 */
package com.solnorix.downloader1.report;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.solnorix.track.Tracker;
import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.AppContext;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.model.DownloadInfo2;

import java.util.HashMap;
import java.util.Map;

public class DownloadReporter {

    /**
     * Null values sends no parameter map. Keys are sanitized too, so keys differing only in spaces
     * versus underscores collapse into one, and whichever HashMap iteration reaches last wins.
     */
    private static void sendEvent(final boolean forceStart, final String action, final HashMap<String, String> values) {
        final String event = sanitize(action);
        HashMap<String, Object> main = null;
        if (values != null) {
            main = new HashMap<>(values.size());
            for (Map.Entry<String, String> entry : values.entrySet()) {
                main.put(sanitize(entry.getKey()), sanitize(entry.getValue()));
            }
        }
        String mod = "download_module";
        // Example: forceStart true gives "download_module_force", false gives
        // "download_module_auto".
        mod = mod + (forceStart ? "_force" : "_auto");
        Tracker.getInstance().trackEvent(mod, event, main);
    }

    private static String sanitize(final String param) {
        // Null or empty becomes "N/A"; otherwise each space becomes an underscore, e.g. "no
        // network" becomes "no_network".
        if (TextUtils.isEmpty(param)) {
            return "N/A";
        } else {
            return param.replaceAll(" ", "_");
        }
    }

    public static void reportCreate(final DownloadInfo2 info) {
        sendEvent(info.isForceStart(), "create", null);
    }

    public static void reportStop(final DownloadInfo2 info) {
        // Downloads that don't need a report are skipped here and in reportPause; reportRetry has
        // no such check.
        if (!info.needsReport()) {
            return;
        }
        reportDownloadState(false, info, false);
    }

    public static void reportPause(final DownloadInfo2 info) {
        if (!info.needsReport()) {
            return;
        }
        reportDownloadState(false, info, false);
    }

    public static void reportRetry(final DownloadInfo2 info) {
        reportDownloadState(true, info, false);
    }

    public static void reportSuccessVerify(final DownloadInfo2 info) {
        final HashMap<String, String> values = new HashMap<>();
        values.put("fileFrom", info.getFileFrom().name());
        sendEvent(info.isForceStart(), "success_verify", values);
    }

    private static void reportInvalidInfo(final boolean forceStart) {
        sendEvent(forceStart, "invalid_download_info", null);
    }

    public static void reportUnreported() {
        Cursor cursor = null;
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        try {
            // Selects rows with reported = 0; the loop re-checks isReported and needsReport on
            // each parsed record before reporting.
            cursor = resolver.query(Downloads.DownloadUris.CONTENT_URI, null, "reported"
                    + "=?", new String[]{String.valueOf(0)}, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                DownloadInfo2 info = new DownloadInfo2();
                if (info.fromCursor(cursor) && !info.isReported() && info.needsReport()) {
                    // killed = true puts the "killed_" prefix on the event name.
                    reportDownloadState(false, info, true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Event name by case: SUCCESS gives "success_" plus the file source name; FAILED gives "fail";
     * a PAUSE control with a stored exception gives "exception"; anything else uses the control's
     * name. Prefixes stack as "killed_" then "retry_".
     */
    private static void reportDownloadState(final boolean retry, final DownloadInfo2 info, final boolean killed) {
        try {
            String prefix = killed ? "killed_" : "";
            prefix = prefix + (retry ? "retry_" : "");
            final Downloads.State state = info.getState();
            final Downloads.Control control = info.getControl();
            final boolean success = (state == Downloads.State.SUCCESS);
            String event;
            if (success) {
                event = (prefix + "success_" + info.getFileFrom().name());
            } else if (state == Downloads.State.FAILED) {
                event = (prefix + "fail");
            } else if (control == Downloads.Control.PAUSE && info.getException() != null) {
                event = (prefix + "exception");
            } else {
                event = (prefix + control.name());
            }
            // Non-success names get four ids appended, e.g. a killed failure becomes
            // "killed_fail_" followed by the state, category, stage and error ids joined by
            // underscores.
            if (!success) {
                event = event + "_" + state.id;
                event = event + "_" + info.getCategory().id;
                event = event + "_" + info.getStage().id;
                event = event + "_" + info.getError().id;
            }
            final HashMap<String, String> values = new HashMap<>();
            values.put("name", info.getName());
            Throwable e = info.getException();
            if (e != null) {
                // The exception's simple class name becomes the key and its message the value.
                values.put(e.getClass().getSimpleName(), e.getMessage());
            }
            values.put("errorMsg", info.getErrorMessage());
            if (!success) {
                int progress;
                // Percent done, rounded up: 1 of 300 bytes gives ceil(0.33) = 1, 512 of 1024 gives
                // 50; a length of 0 gives -1 instead of dividing by zero.
                if (info.getLength() == 0) {
                    progress = -1;
                } else {
                    progress = (int) Math.ceil(100f * info.getProgress() / info.getLength());
                }
                values.put("progress", String.valueOf(progress));
            }
            // length in MB (at least 0.3), cost rounded to tens of seconds
            float length = Math.max(Math.round(1f * info.getLength() / 1024 / 1024), 0.3f);
            // Examples: 200 KB rounds to 0 MB and is raised to 0.3, 3.6 MB becomes 4.0; a cost of
            // 34000 ms gives round(3.4) * 10 = 30, and 35000 ms gives round(3.5) * 10 = 40.
            int cost = Math.round(info.getCostMillis() / 10000f) * 10;
            values.put("length-cost", length + "-" + cost);
            String networkStart = info.getNetworkStart();
            if (TextUtils.isEmpty(networkStart)) {
                networkStart = "N/A";
            }
            values.put("networkStart", networkStart);
            // Seven counters joined by "-" in the same order as the key they are stored under.
            String createPauseExceptionStopFailRetrySuccess = info.getCreateTimes() + "-" + info.getPauseTimes()
                    + "-" + info.getExceptionTimes() + "-" + info.getStopTimes() + "-" + info.getFailTimes()
                    + "-" + info.getRetryTimes() + "-" + info.getSuccessTimes();
            values.put("create-pause-exception-stop-fail-retry-success", createPauseExceptionStopFailRetrySuccess);
            sendEvent(info.isForceStart(), event, values);
            // A record with error EXCEPTION but no stored exception also sends an
            // "invalid_download_info" event after the status event.
            if (info.getError() == Downloads.Error.EXCEPTION && info.getException() == null) {
                reportInvalidInfo(info.isForceStart());
            }
        } catch (Throwable e) {
            // Any failure while building or sending is printed and swallowed, so reporting never
            // throws into the caller.
            e.printStackTrace();
        }
    }

    public static void reportException(final DownloadInfo2 info) {
        Throwable e;
        // Nothing is reported for a null info or for error NO.
        if (info == null || info.getError() == Downloads.Error.NO) {
            return;
        }
        if ((e = info.getException()) == null) {
            // Without a stored exception a new RuntimeException is created so a crash report is
            // still sent; its trace is this call site.
            e = new RuntimeException();
        }
        StackTraceElement[] old = e.getStackTrace();
        if (old == null) {
            old = new StackTraceElement[0];
        }
        // Two synthetic frames carrying the url and download status are put before the original trace
        StackTraceElement[] stickyStack = new StackTraceElement[old.length + 2];
        try {
            String sticky = info.getState().name() + "-" + info.getCategory().name() + "-" + info.getStage().name() + "-" + info.getError();
            String className = "Download" + e.getClass().getSimpleName();
            // The frame's line number is a hash of url, message, status and class name, so
            // identical failures get identical numbers; it can be negative.
            int lineNumber = (info.getUrl() + e.getMessage() + sticky + className).hashCode();
            // Fallback order is url, then real url, then "N/A"; the hash above uses getUrl() as it
            // was before this fallback.
            String url = info.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = info.getRealUrl();
                if (TextUtils.isEmpty(url)) {
                    url = "N/A";
                }
            }
            stickyStack[0] = new StackTraceElement(url, "realUrl", className, lineNumber);
            stickyStack[1] = new StackTraceElement(sticky, "statusMessage", null, 0);
            // Original frames move up by two, keeping their order.
            for (int i = 0; i < old.length; i++) {
                stickyStack[i + 2] = old[i];
            }
            e.setStackTrace(stickyStack);
            CrashReporter.report(e);
        } catch (Throwable t) {
            // If building the frames fails, that failure is reported instead.
            t.printStackTrace();
            CrashReporter.report(t);
        }
    }

    public static void reportRecordFail(final String errorMsg) {
        final HashMap<String, String> values = new HashMap<>();
        values.put("errorMsg", errorMsg);
        // Always filed under the auto module because forceStart is false.
        sendEvent(false, "record_fail", values);
    }

    public static void reportLengthMismatch(final Downloads.Step beforeOrAfter,
                                            final String wanted, final long wantedLength,
                                            final String got, final long gotLength) {
        // Returns early without a step or either path, since the two paths become the frames'
        // class names.
        if (beforeOrAfter == null || TextUtils.isEmpty(wanted) || TextUtils.isEmpty(got)) {
            return;
        }
        final Throwable e = new RuntimeException(beforeOrAfter.name() + ", WANTED " + wantedLength + "，GOT " + gotLength);
        // The line number hashes both paths and the step name, so the same mismatch at the same
        // step always gives the same number.
        final StackTraceElement s1 = new StackTraceElement(got, "GOT", "FileLengthNotMatch", (wanted + got + beforeOrAfter.name()).hashCode());
        final StackTraceElement s2 = new StackTraceElement(wanted, "WANTED", "", 0);
        try {
            e.setStackTrace(new StackTraceElement[]{s1, s2});
            CrashReporter.report(e);
        } catch (Throwable t) {
            t.printStackTrace();
            CrashReporter.report(t);
        }
    }

    public static void reportMd5Mismatch(String wanted, String wantedMD5, String got, String gotMD5) {
        if (TextUtils.isEmpty(wanted) || TextUtils.isEmpty(got)) {
            return;
        }
        // Empty checksums are replaced by the labels "wantedMD5" and "gotMD5" so the message and
        // hash still have text.
        if (TextUtils.isEmpty(wantedMD5)) {
            wantedMD5 = "wantedMD5";
        }
        if (TextUtils.isEmpty(gotMD5)) {
            gotMD5 = "gotMD5";
        }
        final Throwable e = new RuntimeException("WANTED " + wantedMD5 + "，GOT " + gotMD5);
        // Here the line number depends only on the two checksums, not on the paths.
        final StackTraceElement s1 = new StackTraceElement(got, "GOT", "FileMD5NotMatch", (wantedMD5 + gotMD5).hashCode());
        final StackTraceElement s2 = new StackTraceElement(wanted, "WANTED", "", 0);
        try {
            e.setStackTrace(new StackTraceElement[]{s1, s2});
            CrashReporter.report(e);
        } catch (Throwable t) {
            t.printStackTrace();
            CrashReporter.report(t);
        }
    }
}
