/*
 * Carries one transfer's request and progress between the thread that starts it and the download
 * thread that runs it. The request fields are plain and are written before the transfer is handed
 * to the executor. The progress, state, control and error fields are volatile because both threads
 * touch them while the transfer runs: the owner writes control, and the transfer writes the rest.
 */
package com.solnorix.downloader1.core;

import com.solnorix.downloader1.Downloads;

/**
 * Live state of one transfer, shared between the download thread and its owner. The owner sets
 * the request fields before starting and may change the control at any time; the transfer
 * writes the progress, state and error fields.
 */
public class DownloadInfo2 {
    /**
     * Whether the owner keeps a record of this download (false for in-memory downloads)
     */
    private final boolean recorded;

    /**
     * The id is kept as a string here; DownloadService fills it from the numeric row id.
     */
    private String id;
    private String url;
    /**
     * This field is volatile because the transfer sets it while the owner reads it when copying
     * progress.
     */
    private volatile String realUrl;
    private long fileSize;
    private String savePath;
    private String md5;
    private boolean resumable;
    private long priority;
    /**
     * Set before start. DownloadService installs one listener per transfer, and that listener
     * saves each event into the stored row.
     */
    private DownloadEventListener downloadListener;

    private volatile long totalSize;
    private volatile long downloadedSize;
    /**
     * A new object starts at CREATE with control RUN and no error, so a transfer that never
     * reports keeps these values.
     */
    private volatile Downloads.State state = Downloads.State.CREATE;
    /**
     * DownloadService changes this to PAUSE or DELETE during a run. The field is volatile, so the
     * transfer thread sees the request without locking.
     */
    private volatile Downloads.Control control = Downloads.Control.RUN;
    private volatile Downloads.Error error = Downloads.Error.NO;
    private volatile Downloads.Stage stage = Downloads.Stage.NONE;
    /**
     * This is the failure behind the last error; DownloadService copies its message into the row's
     * error text.
     */
    private volatile Throwable exception;
    /**
     * Stays NETWORK unless the transfer sets it otherwise; the row reads it only after a success.
     */
    private volatile Downloads.FileFrom fileFrom = Downloads.FileFrom.NETWORK;

    public DownloadInfo2(boolean recorded) {
        this.recorded = recorded;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    /**
     * Expected size from the request, 0 or less if unknown
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public DownloadEventListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadEventListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public Downloads.State getState() {
        return state;
    }

    public void setState(Downloads.State state) {
        this.state = state;
    }

    public Downloads.Control getControl() {
        return control;
    }

    public void setControl(Downloads.Control control) {
        this.control = control;
    }

    public Downloads.Error getError() {
        return error;
    }

    public void setError(Downloads.Error error) {
        this.error = error;
    }

    public Downloads.Stage getStage() {
        return stage;
    }

    public void setStage(Downloads.Stage stage) {
        this.stage = stage;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Downloads.FileFrom getFileFrom() {
        return fileFrom;
    }

    public void setFileFrom(Downloads.FileFrom fileFrom) {
        this.fileFrom = fileFrom;
    }

    @Override
    public String toString() {
        // The text leaves out md5, priority, the real url and the listener.
        return "DownloadInfo2{id='" + id + "', url='" + url + "', savePath='" + savePath + "', state=" + state
                + ", control=" + control + ", error=" + error + ", " + downloadedSize + "/" + totalSize + "}";
    }
}
