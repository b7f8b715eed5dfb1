/*
 * Runs computation tasks on as many threads as there are processors, at least one, named
 * computation-scheduler-N and running at background priority.
 */
package com.solnorix.scheduler;

/**
 * 计算调度器: one thread per processor.
 */
class ComputationScheduler extends AbstractScheduler {

    ComputationScheduler() {
        super(Math.max(1, processorCount), new NamedThreadFactory("computation-scheduler", android.os.Process.THREAD_PRIORITY_BACKGROUND));
    }
}
