package com.solnorix.httptask.task;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult.Status;

public interface TaskListener<T> {

    /**
     * No-op listener that BaseTask uses when it has no activity, so callbacks need no null checks.
     */
    TaskListener EMPTY = new TaskListener() {
        @Override
        public void onPreExecute(BaseTask task) {

        }

        @Override
        public void onSucceed(Object result) {

        }

        @Override
        public void onProgressUpdate(BaseTask task, Object progress) {

        }

        @Override
        public void onCancelled(BaseTask task) {

        }

        @Override
        public void onError(Status errorStatus) {

        }

        @Override
        public void onError(ErrorCode errorCode) {

        }
    };

    /**
     * Invoked when the task starts.
     */
    void onPreExecute(BaseTask<T> task);

    /**
     * Invoked with the result after the task completes normally.
     */
    void onSucceed(T t);

    /**
     * Invoked with the progress of the task as a percentage string.
     */
    void onProgressUpdate(BaseTask<T> task, Object progress);

    /**
     * Invoked when the task is cancelled.
     */
    void onCancelled(BaseTask<T> task);

    /**
     * Invoked when the request fails with an error status.
     */
    void onError(Status errorStatus);

    /**
     * Invoked when the server returns an error code.
     */
    void onError(ErrorCode errorCode);

    /**
     * Keeps a strong reference to the activity for as long as the task holds this listener. Every
     * method is a no-op, so subclasses override only the events they need.
     */
    class ActivityTaskListener<T> implements TaskListener<T> {

        protected Activity activity;

        public ActivityTaskListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute(BaseTask<T> task) {

        }

        @Override
        public void onSucceed(T t) {

        }

        @Override
        public void onProgressUpdate(BaseTask<T> task, Object progress) {

        }

        @Override
        public void onCancelled(BaseTask<T> task) {

        }

        @Override
        public void onError(Status status) {

        }

        @Override
        public void onError(ErrorCode errorCode) {

        }

    }

}
