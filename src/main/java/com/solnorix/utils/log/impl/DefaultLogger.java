/*
 * Writes each message to logcat at its priority, adding the throwable's stack trace on a new line
 * when one is given.
 */
package com.solnorix.utils.log.impl;

import android.util.Log;

import com.solnorix.utils.log.Logger;

/**
 * Prints to logcat under the caller's tag.
 */
public class DefaultLogger implements Logger.Printer {

    @Override
    public void print(int priority, String tag, String message, Throwable tr) {
        if (tr != null) {
            message = message + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag, message);
    }
}
