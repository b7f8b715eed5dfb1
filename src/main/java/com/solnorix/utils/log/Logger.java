/*
 * Sends log messages to a shared, thread-safe list of printers. Each level method forwards to log
 * with its android.util.Log priority. log formats the text once and hands the same text, tag and
 * throwable to every printer in the order the printers were added. A message logged before any
 * addLogger call is dropped, not buffered.
 */
package com.solnorix.utils.log;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志分发: each message goes to every added {@link Printer}; with none added nothing is printed.
 * Messages with arguments are formatted with String.format.
 */
public final class Logger {

    /**
     * Receives every message; priority is an android.util.Log level.
     */
    public interface Printer {
        void print(int priority, String tag, String message, Throwable tr);
    }

    /**
     * Copy-on-write lets addLogger run while log is iterating, because each iteration sees a
     * snapshot of the list.
     */
    private static final CopyOnWriteArrayList<Printer> printers = new CopyOnWriteArrayList<Printer>();

    private Logger() {
    }

    public static void addLogger(Printer printer) {
        if (printer != null) {
            printers.add(printer);
        }
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, null, msg);
    }

    public static void verbose(String tag, Throwable tr, String msg, Object... args) {
        log(Log.VERBOSE, tag, tr, msg, args);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, null, msg);
    }

    public static void debug(String tag, Throwable tr, String msg, Object... args) {
        log(Log.DEBUG, tag, tr, msg, args);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, null, msg);
    }

    public static void info(String tag, Throwable tr, String msg, Object... args) {
        log(Log.INFO, tag, tr, msg, args);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, null, msg);
    }

    public static void warn(String tag, Throwable tr, String msg, Object... args) {
        log(Log.WARN, tag, tr, msg, args);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, null, msg);
    }

    /**
     * This overload passes no args, so a message containing % is printed as it stands and is not
     * formatted.
     */
    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, tr, msg);
    }

    public static void error(String tag, Throwable tr, String msg, Object... args) {
        log(Log.ERROR, tag, tr, msg, args);
    }

    private static void log(int priority, String tag, Throwable tr, String msg, Object... args) {
        if (printers.isEmpty()) {
            return;
        }
        // A null message and a null tag become empty strings before any printer sees them.
        String message = msg == null ? "" : msg;
        if (args != null && args.length > 0) {
            try {
                // A bad pattern or mismatched arguments throw, e.g. "%d" with a string argument,
                // and the catch keeps the raw text so the call does not fail.
                message = String.format(message, args);
            } catch (Exception ignore) {
                // keep the unformatted text
            }
        }
        for (Printer printer : printers) {
            printer.print(priority, tag == null ? "" : tag, message, tr);
        }
    }
}
