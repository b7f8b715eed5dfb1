package com.solnorix.downloader.retry;

/**
 * Decides whether and when a broken download is tried again.
 */
public interface RetryStrategy {

    /**
     * @param retryCount retries already made for this download
     * @return milliseconds to wait before the next try, or a negative value to give up
     */
    long getRetryDelay(int retryCount);
}
