package com.solnorix.websupport.jsapi.webdebug;

import android.webkit.JavascriptInterface;

import com.solnorix.utils.LogUtil;
import com.solnorix.websupport.JavascriptApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * JS API "DebugLog": pages write log lines that the debug page shows.
 */
public class DebugLogApi extends JavascriptApi {

    @JavascriptInterface
    public void log(String level, String message) {
        LogUtil.logDebug("WLWeb.DebugLog", level + " " + message);
        LogCache.getInstance().add(level, message);
    }

    @JavascriptInterface
    public void log(String message) {
        log("log", message);
    }

    /**
     * The newest log lines of all pages, up to a limit. Lines are kept only after init().
     */
    public static final class LogCache {
        private static final int MAX_ENTRIES = 500;
        private static final LogCache INSTANCE = new LogCache();

        private final LinkedList<LogEntry> entries = new LinkedList<>();
        private boolean enabled;

        private LogCache() {
        }

        public static LogCache getInstance() {
            return INSTANCE;
        }

        /**
         * Starts keeping lines, from an empty log.
         */
        public synchronized void init() {
            enabled = true;
            entries.clear();
        }

        public synchronized void add(String level, String message) {
            if (!enabled) {
                return;
            }
            entries.add(new LogEntry(System.currentTimeMillis(), level, message));
            while (entries.size() > MAX_ENTRIES) {
                entries.removeFirst();
            }
        }

        public synchronized List<LogEntry> getLogs() {
            return new ArrayList<>(entries);
        }
    }
}
