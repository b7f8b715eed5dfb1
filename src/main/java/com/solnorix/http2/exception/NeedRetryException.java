package com.solnorix.http2.exception;

/**
 * A server error whose code the session handler recognises, so the call may be retried once.
 */
public class NeedRetryException extends ServerStatusErrorException {

    public NeedRetryException(String errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
