package com.solnorix.scheduler;

import com.solnorix.scheduler.task.TaskCallback;

public interface Scheduler2 {
    /**
     * CPU核数.
     */
    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    /**
     * 提交一个任务.
     *
     * @param task 任务回调
     */
    public void submit(TaskCallback task);

    /**
     * 取消任务.
     *
     * @param task 任务回调
     */
    public void cancel(TaskCallback task);

    /**
     * 清除所有已记录的任务.
     */
    public void clear();
}
