/*
 * Static front end over Logger. init records the enabled flag and, when it is enabled, registers a
 * DefaultLogger plus a TaggedLogger if a tag is set. The log overloads pass straight through to
 * Logger's verbose, debug, info, warn and error methods. Where a form leaves out a part, it fills
 * in an empty tag, an empty message or a null throwable. init should run before logging so that
 * the loggers are in place.
 */
package com.solnorix.utils;

import android.util.Log;

import com.solnorix.utils.log.Logger;
import com.solnorix.utils.log.impl.DefaultLogger;
import com.solnorix.utils.log.impl.TaggedLogger;
import com.solnorix.utils.text.StringUtils;

/**
 * 打印LOG的工具类
 */
public final class LogUtil {
    /**
     * Holds the last value passed through init and is read back by isDebug; the log methods below
     * never consult it.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    @Deprecated
    public static void setDebug(boolean debug) {
        // Builds a config with only the enabled flag set, so no tagged logger is added.
        init(new LogConfig().setEnabled(debug));
    }

    public static void init(LogConfig config) {
        debug = config.enabled;
        // Written with android.util.Log directly, so the init call is recorded even when logging
        // is disabled.
        Log.d("LogUtil", "[init] " + debug);
        // Loggers are added only when enabled; a disabled config adds none and removes none
        // already registered.
        if (debug) {
            Logger.addLogger(new DefaultLogger());
            if (!StringUtils.isEmpty(config.tag)) {
                Logger.addLogger(new TaggedLogger(config.tag));
            }
        }
    }

    public static class LogConfig {
        private boolean enabled;
        private String tag;

        public LogConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    @Deprecated
    public static void logVerbose(String TAG, String msg, Throwable tr) {
        // Takes the message before the throwable but hands them to Logger in throwable-first
        // order.
        Logger.verbose(TAG, tr, msg);
    }

    public static void logVerbose(String TAG, String msg) {
        Logger.verbose(TAG, msg);
    }

    public static void logVerbose(String TAG, Throwable tr, String msg,
                                  Object... args) {
        Logger.verbose(TAG, tr, msg, args);
    }

    public static void logVerbose(String msg) {
        logVerbose("", msg);
    }

    public static void logVerbose(Throwable tr) {
        // A bare throwable is logged with an empty tag and an empty message.
        logVerbose("", tr, "");
    }

    public static void logVerbose(String TAG, Throwable tr) {
        logVerbose(TAG, tr, "");
    }

    public static void logDebug(String TAG, String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logDebug(String msg) {
        logDebug("", msg);
    }

    public static void logVerbose(String TAG, String msg, Object... args) {
        // Format arguments without a throwable pass null in its place.
        logVerbose(TAG, null, msg, args);
    }

    public static void logDebug(String TAG, Throwable tr, String msg,
                                Object... args) {
        Logger.debug(TAG, tr, msg, args);
    }

    public static void logInfo(String TAG, String msg) {
        Logger.info(TAG, msg);
    }


    public static void logDebug(String TAG, String msg, Object... args) {
        logDebug(TAG, null, msg, args);
    }

    public static void logInfo(String TAG, Throwable tr, String msg,
                               Object... args) {
        Logger.info(TAG, tr, msg, args);
    }

    public static void logInfo(String TAG, String msg, Object... args) {
        logInfo(TAG, null, msg, args);
    }

    public static void logWarn(String TAG, Throwable tr, String msg,
                               Object... args) {
        Logger.warn(TAG, tr, msg, args);
    }

    public static void logWarn(String TAG, String msg, Object... args) {
        logWarn(TAG, null, msg, args);
    }

    public static void logError(String TAG, Throwable tr, String msg,
                                Object... args) {
        Logger.error(TAG, tr, msg, args);
    }

    // Other forms callers use: plain messages log at debug level, exceptions at error level.
    public static void log(String TAG, String msg) {
        logDebug(TAG, msg);
    }

    public static void log(String msg) {
        logDebug(msg);
    }

    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void logWithTag(String TAG, String msg) {
        logDebug(TAG, msg);
    }

    public static void logMessage(String msg) {
        logDebug(msg);
    }

    public static void logFormat(String TAG, String msg) {
        logDebug(TAG, msg);
    }

    public static void logException(Throwable tr) {
        // Same as logError with an empty tag, an empty message and no format arguments.
        Logger.error("", tr, "");
    }
}
