package com.solnorix.utils.thirdparty;

/**
 * Unchecked wrapper of any exception raised by a {@link Reflect} operation.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
