package com.solnorix.httptask.exception.handler;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskContext;

/**
 * Error code handler for tasks and for sign-in. Implementations override either handle or
 * onError; each one forwards to the other.
 */
public interface ErrorHandler extends ErrorCodeHandler {

    @Override
    default void handle(ErrorCode errorCode, TaskContext context) {
        onError(errorCode, context);
    }

    default void onError(ErrorCode errorCode, TaskContext context) {
        handle(errorCode, context);
    }
}
