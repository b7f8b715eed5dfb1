/*
 * Singleton error handler with no logic of its own: handle passes every error code and task to
 * BaseErrorHandler unchanged.
 */
package com.beltetia.client.session;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.BaseErrorHandler;
import com.solnorix.httptask.task.TaskContext;

/**
 * 默认接口出错处理
 */
public class DefaultErrorHandler extends BaseErrorHandler {

    public static final DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

    public static DefaultErrorHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(ErrorCode errorCode, TaskContext task) {
        super.handle(errorCode, task);
    }
}
