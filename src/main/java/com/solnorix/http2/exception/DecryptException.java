/*
 * A checked exception for a failed decryption, built from a cause or a message.
 */
package com.solnorix.http2.exception;

public class DecryptException extends Exception {

    public DecryptException(Throwable cause) {
        super(cause);
    }

    public DecryptException(String message) {
        super(message);
    }
}
