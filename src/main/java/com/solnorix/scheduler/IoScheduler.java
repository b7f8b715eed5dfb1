package com.solnorix.scheduler;

/**
 * IO调度器: twice as many threads as processors, since IO work mostly waits.
 */
class IoScheduler extends AbstractScheduler {

    IoScheduler() {
        super(Math.max(2, processorCount * 2), new NamedThreadFactory("io-scheduler", android.os.Process.THREAD_PRIORITY_BACKGROUND));
    }
}
