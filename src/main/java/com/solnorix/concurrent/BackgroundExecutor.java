package com.solnorix.concurrent;

/**
 * The shared pool of {@link com.solnorix.thread.BackgroundExecutor} under this package's name.
 */
public final class BackgroundExecutor extends com.solnorix.thread.BackgroundExecutor {

    private BackgroundExecutor() {
    }
}
