/*
 * Runs work on the Android main thread through one static Handler bound to the main Looper.
 * isMainThread compares the current thread's id with the main looper thread's id, captured once
 * when the class loads.
 */
package com.solnorix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具.
 */
public final class MainThread {

    /**
     * 主线程Handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 主线程Id.
     */
    private static final long mainThreadId = mainHandler.getLooper().getThread().getId();

    /**
     * 在主线程执行. 如果在主线程，直接执行，否则post到主线程执行.
     *
     * @param runnable 要在主线程执行的runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; on any other thread
        // it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    /**
     * 是否为主线程.
     *
     * @return 是否为主线程
     */
    public static boolean isMainThread() {
        // Uses the id captured at class load, so no Looper lookup happens per call.
        return Thread.currentThread().getId() == mainThreadId;
    }

    /**
     * post到主线程执行.
     *
     * @param runnable 要在主线程执行的runnable
     */
    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 延迟delayMillis毫秒后在主线程执行.
     *
     * @param runnable 要在主线程执行的runnable
     * @param delayMillis 延迟时间
     */
    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        // delayMillis counts from this call, and the runnable always goes through the queue, even
        // when called from the main thread.
        mainHandler.postDelayed(runnable, delayMillis);
    }

}
