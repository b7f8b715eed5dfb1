package com.solnorix.phantom.communication;

/**
 * No remote method of the service has the called name and takes the given arguments.
 */
public class MethodNotFoundException extends Exception {

    public MethodNotFoundException(String message) {
        super(message);
    }
}
