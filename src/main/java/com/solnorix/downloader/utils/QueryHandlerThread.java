/*
 * Lazily creates one background looper thread named "download-query" and hands that same instance
 * to every caller.
 */
package com.solnorix.downloader.utils;

import android.os.HandlerThread;

/**
 * One shared background looper for download database queries.
 */
public final class QueryHandlerThread extends HandlerThread {

    private static volatile QueryHandlerThread sInstance;

    private QueryHandlerThread() {
        super("download-query");
    }

    public static QueryHandlerThread getInstance() {
        if (sInstance == null) {
            synchronized (QueryHandlerThread.class) {
                if (sInstance == null) {
                    QueryHandlerThread thread = new QueryHandlerThread();
                    // The thread is started before it is published in the volatile field, so no
                    // caller ever receives an unstarted thread.
                    thread.start();
                    sInstance = thread;
                }
            }
        }
        return sInstance;
    }
}
