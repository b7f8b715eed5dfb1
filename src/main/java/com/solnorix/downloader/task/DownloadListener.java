package com.solnorix.downloader.task;

import com.solnorix.downloader.provider.DownloadInfo;

/**
 * Events of downloads started through DownloadManager, called on the download thread.
 */
public interface DownloadListener {

    /**
     * Queued, or waiting for a retry
     */
    void onWait(DownloadInfo info);

    void onStart(DownloadInfo info);

    /**
     * Started again after a broken run
     */
    void onResume(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onSuccess(DownloadInfo info);

    /**
     * Removed through DownloadManager.delete
     */
    void onRemove(DownloadInfo info);

    void onFail(DownloadInfo info, String errorCode, Throwable t);
}
