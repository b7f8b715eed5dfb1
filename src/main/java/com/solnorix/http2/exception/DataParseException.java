/*
 * A checked exception for data that could not be parsed, built from a cause or a message.
 */
package com.solnorix.http2.exception;

public class DataParseException extends Exception {

    public DataParseException(Throwable cause) {
        super(cause);
    }

    public DataParseException(String message) {
        super(message);
    }
}
