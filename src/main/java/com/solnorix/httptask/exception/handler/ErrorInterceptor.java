package com.solnorix.httptask.exception.handler;

import com.solnorix.http2.session.SessionHandler;
import com.solnorix.httptask.exception.ErrorCode;

/**
 * Tells whether an error code is taken over by the global session handling, so the task's caller
 * should not report it again.
 */
public final class ErrorInterceptor {

    private ErrorInterceptor() {
    }

    public static boolean isIntercepted(ErrorCode errorCode) {
        return errorCode != null && SessionHandler.isKnownCode(errorCode.getCode());
    }
}
