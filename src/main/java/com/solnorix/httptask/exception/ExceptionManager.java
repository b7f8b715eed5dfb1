package com.solnorix.httptask.exception;

import android.os.SystemClock;

/**
 * Global state of session error handling: while one session error is being handled (the user is
 * being sent to sign in), further session errors and the back key are swallowed.
 */
public final class ExceptionManager {
    /**
     * How long one handling blocks the next, in milliseconds.
     */
    private static final long HANDLING_WINDOW = 3000L;

    private static final ExceptionManager INSTANCE = new ExceptionManager();

    private long handlingSince = 0L;

    private ExceptionManager() {
    }

    public static ExceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true if the caller may handle a session error now, and marks handling as started.
     */
    public synchronized boolean startHandling() {
        if (isHandling()) {
            return false;
        }
        handlingSince = SystemClock.elapsedRealtime();
        return true;
    }

    public synchronized boolean isHandling() {
        return handlingSince > 0 && SystemClock.elapsedRealtime() - handlingSince < HANDLING_WINDOW;
    }

    /**
     * Clears the state, e.g. after logout.
     */
    public synchronized void reset() {
        handlingSince = 0L;
    }
}
