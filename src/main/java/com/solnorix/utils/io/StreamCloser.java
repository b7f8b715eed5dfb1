package com.solnorix.utils.io;

/**
 * The closing of {@link IoCloser} under the name its callers use.
 */
public final class StreamCloser extends IoCloser {

    private StreamCloser() {
    }
}
