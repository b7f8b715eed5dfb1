/*
 * A single shared holder: init stores the configuration in a volatile field so other threads see
 * it, and a later init replaces it.
 */
package com.solnorix.http;

/**
 * Holds the process-wide HttpClientConfiguration.
 */
public final class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private volatile HttpClientConfiguration configuration;

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public void init(HttpClientConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Null until init has run.
     */
    public HttpClientConfiguration getConfiguration() {
        return configuration;
    }
}
