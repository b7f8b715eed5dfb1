package com.solnorix.http2.exception;

/**
 * The server answered OK but the content could not be turned into a result.
 */
public class NullContentException extends Exception {

    public NullContentException(String message) {
        super(message);
    }
}
