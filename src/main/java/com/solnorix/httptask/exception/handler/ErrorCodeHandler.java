package com.solnorix.httptask.exception.handler;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskContext;

/**
 * Reacts to one server error code of a task.
 */
public interface ErrorCodeHandler {
    void handle(ErrorCode errorCode, TaskContext context);
}
