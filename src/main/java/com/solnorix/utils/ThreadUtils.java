package com.solnorix.utils;

/**
 * 线程工具, the main-thread part of which is {@link MainThread}.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void postToMainThread(Runnable runnable) {
        MainThread.postToMainThread(runnable);
    }
}
