package com.solnorix.host.router;

/**
 * Result of a route a plugin asked the host's RouterService for: "Success" or "Failure".
 */
public interface RouterCallback {
    void callback(String result);
}
