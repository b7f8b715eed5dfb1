/*
 * Builds one OkHttpClient that every caller of getClient shares. The client is created lazily when
 * the nested holder class is first initialized, which the JVM does once and under its own lock. It
 * logs through LogUtil and uses 30-second connect, read and write timeouts.
 */
package com.solnorix.http2.client;

import com.solnorix.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientProvider {
    private final OkHttpClient client;

    private HttpClientProvider() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.logDebug("HcbHttpLog", message);
            }
        });
        // Full bodies are logged only when LogUtil reports debug mode; otherwise the interceptor
        // stays in the chain but emits nothing.
        if (LogUtil.isDebug()) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        this.client = new OkHttpClient()
                .newBuilder()
                .addInterceptor(logInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getClient() {
        return ClientHolder.INSTANCE.client;
    }

    private static class ClientHolder {
        private static final HttpClientProvider INSTANCE = new HttpClientProvider();
    }
}
