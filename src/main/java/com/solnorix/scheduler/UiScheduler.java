package com.solnorix.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.solnorix.scheduler.task.TaskCallback;

/**
 * 主线程调度器: tasks are posted to the main looper.
 */
class UiScheduler implements Scheduler2 {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void submit(TaskCallback task) {
        if (task != null) {
            handler.post(task);
        }
    }

    /**
     * Removes the task if it has not run yet.
     */
    @Override
    public void cancel(TaskCallback task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    @Override
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
