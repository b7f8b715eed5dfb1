package com.solnorix.scheduler.task;

/**
 * 任务回调: the work a {@link com.solnorix.scheduler.Scheduler2} runs.
 */
public interface TaskCallback extends Runnable {
}
