package com.solnorix.downloader1.core;

import com.solnorix.downloader.retry.RetryStrategy;

/**
 * Events of one running download. They are called on the download thread.
 */
public interface DownloadEventListener {

    void onDownloadStart(DownloadInfo2 downloadInfo);

    void onDownloadRestart(DownloadInfo2 downloadInfo);

    void onDownloadProgress(DownloadInfo2 downloadInfo);

    /**
     * The download stopped on an error (not on a pause or delete).
     *
     * @return how to retry, or null to give up
     */
    RetryStrategy onDownloadBroken(DownloadInfo2 downloadInfo);

    void onDownloadSuccess(DownloadInfo2 downloadInfo);
}
