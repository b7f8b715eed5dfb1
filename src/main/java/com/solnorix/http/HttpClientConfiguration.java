/*
 * An immutable settings object made through its Builder. Each builder setter stores one value and
 * returns the builder for chaining. build copies all six values into a new configuration, so later
 * builder changes don't touch configurations already built.
 */
package com.solnorix.http;

import com.solnorix.http.listener.TaskListener;

/**
 * Settings of the HTTP client: timeouts in milliseconds, retries, connection count and the
 * default task listener.
 */
public final class HttpClientConfiguration {
    private final int connectTimeout;
    private final int responseTimeout;
    private final int retry;
    private final int retryTimeout;
    private final int maxConnections;
    private final TaskListener defaultTaskListener;

    /**
     * Values are copied without checks; a zero or negative timeout is kept as given.
     */
    private HttpClientConfiguration(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.responseTimeout = builder.responseTimeout;
        this.retry = builder.retry;
        this.retryTimeout = builder.retryTimeout;
        this.maxConnections = builder.maxConnections;
        this.defaultTaskListener = builder.defaultTaskListener;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    public int getRetry() {
        return retry;
    }

    public int getRetryTimeout() {
        return retryTimeout;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public TaskListener getDefaultTaskListener() {
        return defaultTaskListener;
    }

    /**
     * Defaults when a setter is never called: 30000 ms connect and response timeouts, no retries,
     * retryTimeout 1000 ms, five connections and no default listener, in which case HttpManager's
     * fallback error handler does nothing.
     */
    public static final class Builder {
        private int connectTimeout = 30000;
        private int responseTimeout = 30000;
        private int retry = 0;
        private int retryTimeout = 1000;
        private int maxConnections = 5;
        private TaskListener defaultTaskListener;

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder responseTimeout(int millis) {
            this.responseTimeout = millis;
            return this;
        }

        public Builder retry(int count) {
            this.retry = count;
            return this;
        }

        public Builder retryTimeout(int millis) {
            this.retryTimeout = millis;
            return this;
        }

        public Builder maxConnections(int count) {
            this.maxConnections = count;
            return this;
        }

        public Builder defaultTaskListener(TaskListener listener) {
            this.defaultTaskListener = listener;
            return this;
        }

        public HttpClientConfiguration build() {
            return new HttpClientConfiguration(this);
        }
    }
}
