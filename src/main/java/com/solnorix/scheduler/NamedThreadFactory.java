/*
 * Makes daemon threads named prefix-1, prefix-2 and onward. Each thread sets its own Android
 * priority before it runs the given task.
 */
package com.solnorix.scheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads named prefix-N that run at the given android.os.Process priority.
 */
class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final int priority;
    /**
     * This counter is shared by every thread of this factory and starts at 0, so the first thread
     * is named prefix-1.
     */
    private final AtomicInteger count = new AtomicInteger();

    NamedThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // setThreadPriority applies to the calling thread, so it must run here, inside the
                // new thread, before the task starts.
                android.os.Process.setThreadPriority(priority);
                r.run();
            }
        }, prefix + "-" + count.incrementAndGet());
        // As daemons, these threads do not keep the process's JVM alive.
        thread.setDaemon(true);
        return thread;
    }
}
