/*
 * A checked exception for a failed encryption, built from a cause or a message.
 */
package com.solnorix.http2.exception;

public class EncryptException extends Exception {

    public EncryptException(Throwable cause) {
        super(cause);
    }

    public EncryptException(String message) {
        super(message);
    }
}
