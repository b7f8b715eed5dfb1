package com.solnorix.http.listener;

import com.solnorix.http.HttpTask;

/**
 * Application-wide listener of HTTP task events, set through HttpClientConfiguration.
 */
public interface TaskListener {
    void onTaskStart(HttpTask t);

    void onTaskProgress(HttpTask t, Object... values);

    /**
     * @param response for task errors, the TaskResult holding the error status
     */
    void onTaskError(HttpTask t, int httpStatus, Object response, Throwable e);

    void onTaskSuccess(HttpTask t, int status, Object result);

    void onTaskCancelled(HttpTask t);
}
