package com.solnorix.utils.encrypt.thirdpart;

/**
 * Thrown when text cannot be decoded back into bytes.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
