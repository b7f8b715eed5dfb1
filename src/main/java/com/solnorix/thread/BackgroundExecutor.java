/*
 * Holds one static fixed-size pool and hands every execute call to it. The constructor is
 * protected and the class keeps no instance state. Jobs arriving while all threads are busy wait
 * in an unbounded FIFO queue.
 */
package com.solnorix.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short background jobs on a shared pool of low-priority threads. Idle threads end after 30
 * seconds.
 */
public class BackgroundExecutor {

    /**
     * Clamped between 2 and 4 threads. For example, 1 core gives 2 and 8 cores give 4.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    private static final ExecutorService executor;

    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(final Runnable r) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Priority is set inside the new thread, because setThreadPriority without
                        // a thread id applies to the calling thread.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        r.run();
                    }
                }, "background-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM running.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even core threads end after 30 idle seconds. The pool creates new ones for later
        // jobs.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    protected BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
