package com.solnorix.websupport.jsapi.webdebug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One line of a page's debug log.
 */
public class LogEntry {
    public final long time;
    public final String level;
    public final String message;

    public LogEntry(long time, String level, String message) {
        this.time = time;
        this.level = level;
        this.message = message;
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date(time)) + " [" + level + "] " + message;
    }
}
