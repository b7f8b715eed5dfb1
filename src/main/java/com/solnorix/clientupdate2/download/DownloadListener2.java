/*
 * Callbacks through which DownloadTask reports each state change of an update package download,
 * each paired with the UpdateInfo being fetched; UpdateDialog turns them into a progress
 * notification.
 */
package com.solnorix.clientupdate2.download;

import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.downloader.provider.DownloadInfo;

/**
 * Events of the download of one update package.
 */
public interface DownloadListener2 {

    void onDownloadStart(UpdateInfo info, DownloadInfo downloadInfo);

    /**
     * DownloadTask.cancel calls this with a null DownloadInfo, since no downloader event causes
     * it.
     */
    void onDownloadCancel(UpdateInfo info, DownloadInfo downloadInfo);

    /**
     * DownloadTask passes the downloader's progress and size here; UpdateDialog treats a total of
     * zero or less as an unknown size.
     */
    void onDownloadProgress(UpdateInfo info, long downloadedSize, long totaledSize, DownloadInfo downloadInfo);

    void onDownloadPause(UpdateInfo info, DownloadInfo downloadInfo);

    void onDownloadResume(UpdateInfo info, DownloadInfo downloadInfo);

    void onDownloadWait(UpdateInfo info, DownloadInfo downloadInfo);

    void onDownloadSuccess(UpdateInfo info, DownloadInfo downloadInfo);

    void onDownloadRemove(UpdateInfo info, DownloadInfo downloadInfo);

    void onDownloadFail(UpdateInfo info, String errorCode, Throwable t, DownloadInfo downloadInfo);
}
