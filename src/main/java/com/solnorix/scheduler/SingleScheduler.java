package com.solnorix.scheduler;

/**
 * 单线程调度器: tasks run one at a time, in order.
 */
class SingleScheduler extends AbstractScheduler {

    SingleScheduler() {
        super(1, new NamedThreadFactory("single-scheduler", android.os.Process.THREAD_PRIORITY_DEFAULT));
    }
}
