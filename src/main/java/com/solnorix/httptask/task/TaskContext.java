package com.solnorix.httptask.task;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What an error handler may need of the failed task: its activity, the task and its parameters.
 * Any of them may be null.
 */
public class TaskContext {
    private final WeakReference<Activity> activityRef;
    private final BaseTask<?> task;
    private final HttpTask taskParams;

    public TaskContext(Activity activity, BaseTask<?> task, HttpTask taskParams) {
        this.activityRef = new WeakReference<>(activity);
        this.task = task;
        this.taskParams = taskParams;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public BaseTask<?> getTask() {
        return task;
    }

    public HttpTask getTaskParams() {
        return taskParams;
    }
}
