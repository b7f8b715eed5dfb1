package com.solnorix.utils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks that a host can be reached by opening a TCP connection to its web port.
 */
public final class PingUtil {

    private static final int TIMEOUT_MS = 3000;

    private PingUtil() {
    }

    /**
     * @return the time to connect in milliseconds (at least 1), or -1 if the host cannot be reached
     * within 3 seconds
     */
    public static long ping(String host) {
        Socket socket = new Socket();
        long start = System.currentTimeMillis();
        try {
            socket.connect(new InetSocketAddress(host, 80), TIMEOUT_MS);
            return Math.max(1, System.currentTimeMillis() - start);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (Exception ignore) {
                // ignore
            }
        }
    }
}
