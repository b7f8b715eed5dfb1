/*
 * A checked exception for response content that could not be converted to the result type, built
 * from a cause or a message.
 */
package com.solnorix.http2.exception;

public class ContentParseException extends Exception {

    public ContentParseException(Throwable cause) {
        super(cause);
    }

    public ContentParseException(String message) {
        super(message);
    }
}
