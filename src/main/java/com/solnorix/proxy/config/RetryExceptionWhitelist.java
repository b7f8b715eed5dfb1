/*
 * Keeps a static list of fully qualified exception class names that count as retryable. The list
 * is seeded with seven connection, timeout and HTTP-response exceptions when the class loads.
 * Callers can add more through addRetryableException.
 */
package com.solnorix.proxy.config;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class RetryExceptionWhitelist {
    /**
     * Holds class names as strings, not Class objects, so entries match by exact name.
     */
    private static final List<String> retryableExceptions = new LinkedList<>();
    private static final Executor retryExecutor = Executors.newCachedThreadPool();

    static {
        // configure default
        retryableExceptions.add(HttpHostConnectException.class.getName());
        retryableExceptions.add(SocketTimeoutException.class.getName());
        retryableExceptions.add(ConnectTimeoutException.class.getName());
        retryableExceptions.add(ConnectException.class.getName());
        retryableExceptions.add(SocketException.class.getName());
        retryableExceptions.add(NoHttpResponseException.class.getName());
        retryableExceptions.add(HttpResponseException.class.getName());
    }

    /**
     * A null class is ignored, and so is a name already in the list, so this method never adds
     * duplicates.
     */
    public static void addRetryableException(Class<? extends Exception> clazz) {
        final String name = clazz == null ? null : clazz.getName();
        if (!TextUtils.isEmpty(name)
                && !retryableExceptions.contains(name)) {
            retryableExceptions.add(name);
        }
    }

}
