/*
 * Plain bean of one download's persisted fields, filled by DownloadPool. State and error are kept
 * as int ids and turned into Downloads enums when read. setState() is the only setter that writes
 * to the table, and it does so only while record is set.
 */
package com.solnorix.downloader.provider;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.solnorix.downloader1.Downloads;

/**
 * One row of the `DownloadInfo` table (see DownloadInfo_Table for the columns), keyed by uri.
 */
public class DownloadInfo extends BaseModel {
    private String uri;
    private String tag;
    private String extra;
    private String realUri;
    private String md5;
    private long size;
    private String filePath;
    private long progress;
    private int stepId;
    /**
     * Raised by DownloadPool on each start of this uri.
     */
    private int taskId;
    private int stateId;
    private int errorId;
    private String errorMsg;
    private int fileFromId;
    private long createTime;
    private long completeTime;
    /**
     * Milliseconds summed over all runs of this row.
     */
    private long costTime;

    /**
     * Not a column. While set, every state change is written to the table at once.
     */
    private boolean record;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRealUri() {
        return realUri;
    }

    public void setRealUri(String realUri) {
        this.realUri = realUri;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Downloaded bytes
     */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getFileFromId() {
        return fileFromId;
    }

    public void setFileFromId(int fileFromId) {
        this.fileFromId = fileFromId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    /**
     * Converts the stored id through Downloads.State, so it reflects whatever id was last set by
     * setState() or setStateId().
     */
    public Downloads.State getState() {
        return Downloads.State.valueOf(stateId);
    }

    /**
     * save() writes the whole object, so fields changed earlier through plain setters are written
     * along with the state.
     */
    public void setState(Downloads.State state) {
        this.stateId = state.id;
        if (record) {
            save();
        }
    }

    public Downloads.Error getError() {
        return Downloads.Error.valueOf(errorId);
    }

    /**
     * Not saved by itself; the next setState() or save() writes it.
     */
    public void setError(Downloads.Error error) {
        this.errorId = error.id;
    }

    /**
     * Downloaded percent 0-100, 0 while the size is unknown
     */
    public int getPercent() {
        // The product is computed in long, so large files do not overflow int; e.g. progress 1536
        // and size 2048 give 153600 / 2048 = 75.
        return size > 0 ? (int) (progress * 100 / size) : 0;
    }

    @Override
    public String toString() {
        return "DownloadInfo{uri='" + uri + "', tag='" + tag + "', filePath='" + filePath + "', size=" + size
                + ", progress=" + progress + ", state=" + getState() + ", error=" + getError() + "}";
    }
}
