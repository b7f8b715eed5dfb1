package com.solnorix.thread;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * One app-wide background thread with a Looper, for Handlers whose work must stay off the main
 * thread but run in order. The thread is started on first use and never quits.
 */
public final class AppLooperProvider {

    private static final AppLooperProvider instance = new AppLooperProvider();

    private HandlerThread workerThread;

    private AppLooperProvider() {
    }

    public static AppLooperProvider getInstance() {
        return instance;
    }

    public static AppLooperProvider get() {
        return instance;
    }

    public static HandlerThread getWorkerThread() {
        return instance.thread();
    }

    public Looper getLooper() {
        return thread().getLooper();
    }

    private synchronized HandlerThread thread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("app-looper", Process.THREAD_PRIORITY_BACKGROUND);
            workerThread.start();
        }
        return workerThread;
    }
}
