package com.solnorix.downloader;

import android.content.Context;

import com.solnorix.downloader.retry.NoNetworkRetryHandler;
import com.solnorix.utils.AppContext;

/**
 * Settings of the download module. Without an explicit context the application context from
 * AppContext is used.
 */
public final class DownloadConfig {
    private static final DownloadConfig INSTANCE = new DownloadConfig();

    private Context applicationContext;
    private NoNetworkRetryHandler retryHandler;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    public synchronized DownloadConfig setApplicationContext(Context context) {
        this.applicationContext = context.getApplicationContext();
        return this;
    }

    public synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            applicationContext = AppContext.getContext().getApplicationContext();
        }
        return applicationContext;
    }

    /**
     * Restarts downloads that broke for lack of network once Wi-Fi is back.
     */
    public synchronized NoNetworkRetryHandler getRetryHandler() {
        if (retryHandler == null) {
            retryHandler = new NoNetworkRetryHandler(getApplicationContext());
        }
        return retryHandler;
    }
}
