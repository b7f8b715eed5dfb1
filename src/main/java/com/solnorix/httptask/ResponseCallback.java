package com.solnorix.httptask;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;

/**
 * Result of a request: the content, or a server error code, or a failure status.
 */
public interface ResponseCallback<T> {
    void onResponse(T response);

    /**
     * errorCode is set for server errors, status for request failures; either may be null.
     */
    void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e);
}
