package com.solnorix.httptask.exception;

/**
 * The server failed internally; requests failing with it may be retried.
 */
public class ServerInternalException extends Exception {

    public ServerInternalException(String message) {
        super(message);
    }

    public ServerInternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
