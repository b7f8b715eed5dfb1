package com.solnorix.mavenversion;

/**
 * A version or version expression that cannot be read.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
