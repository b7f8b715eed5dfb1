/*
 * Maps one downloads-provider row to fields and back. fromCursor reads a stored row,
 * fromContentValues overlays a partial update, and toContentValues writes every stored column
 * except id. State, control, error, category, stage and file source are enums stored as their int
 * ids, and booleans are stored as 1 or 0. Two fields live only in memory: the last exception and
 * the notification start time. DownloadService loads a row, changes it through setters and count
 * methods, then saves it whole.
 */
package com.solnorix.downloader1.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.provider.CursorUtils;

/**
 * One row of the downloads provider. Column names are the keys DownloadController writes.
 */
public class DownloadInfo2 {
    /**
     * Column names double as ContentValues keys, so one constant serves the table, cursor reads
     * and update values.
     */
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String REAL_URL = "real_url";
    public static final String NAME = "name";
    public static final String FILE_PATH = "file_path";
    public static final String ICON_NAME = "icon_name";
    public static final String CONTENT_INFO = "content_info";
    public static final String WANTED_CONDITION = "wanted_condition";
    public static final String SHOW_PROGRESS = "show_progress";
    public static final String FORCE_START = "force_start";
    public static final String TOTAL_SIZE = "total_size";
    public static final String DOWNLOADED_SIZE = "downloaded_size";
    public static final String STATE = "state";
    public static final String CONTROL = "control";
    public static final String TARGET_CONTROL = "target_control";
    public static final String ERROR = "error";
    public static final String CATEGORY = "category";
    public static final String STAGE = "stage";
    public static final String ERROR_MSG = "error_msg";
    public static final String FILE_FROM = "file_from";
    public static final String NETWORK_START = "network_start";
    public static final String COST_MILLIS = "cost_millis";
    public static final String CREATE_TIMES = "create_times";
    public static final String PAUSE_TIMES = "pause_times";
    public static final String EXCEPTION_TIMES = "exception_times";
    public static final String STOP_TIMES = "stop_times";
    public static final String FAIL_TIMES = "fail_times";
    public static final String RETRY_TIMES = "retry_times";
    public static final String SUCCESS_TIMES = "success_times";
    public static final String REPORTED = "reported";

    /**
     * Table columns with their SQL types, in creation order.
     */
    public static final String[][] COLUMNS = {
            {ID, "INTEGER PRIMARY KEY AUTOINCREMENT"}, {URL, "TEXT"}, {REAL_URL, "TEXT"}, {NAME, "TEXT"},
            {FILE_PATH, "TEXT"}, {ICON_NAME, "TEXT"}, {CONTENT_INFO, "TEXT"}, {WANTED_CONDITION, "INTEGER"},
            {SHOW_PROGRESS, "INTEGER"}, {FORCE_START, "INTEGER"}, {TOTAL_SIZE, "INTEGER"},
            {DOWNLOADED_SIZE, "INTEGER"}, {STATE, "INTEGER"}, {CONTROL, "INTEGER"}, {TARGET_CONTROL, "INTEGER"},
            {ERROR, "INTEGER"}, {CATEGORY, "INTEGER"}, {STAGE, "INTEGER"}, {ERROR_MSG, "TEXT"},
            {FILE_FROM, "INTEGER"}, {NETWORK_START, "TEXT"}, {COST_MILLIS, "INTEGER"}, {CREATE_TIMES, "INTEGER"},
            {PAUSE_TIMES, "INTEGER"}, {EXCEPTION_TIMES, "INTEGER"}, {STOP_TIMES, "INTEGER"},
            {FAIL_TIMES, "INTEGER"}, {RETRY_TIMES, "INTEGER"}, {SUCCESS_TIMES, "INTEGER"},
            {REPORTED, "INTEGER DEFAULT 0"}};

    /**
     * This is the provider row id; fromCursor treats 0 or less as no row.
     */
    private long id;
    private String url;
    private String realUrl;
    private String name;
    private String filePath;
    private String iconName;
    private String contentInfo;
    /**
     * Stored and read back unchanged; nothing in this class interprets it.
     */
    private int wantedCondition;
    /**
     * Decides whether DownloadService schedules notification updates for this row.
     */
    private boolean showProgress;
    private boolean forceStart;
    private long totalSize;
    private long downloadedSize;
    private Downloads.State state = Downloads.State.CREATE;
    private Downloads.Control control = Downloads.Control.RUN;
    /**
     * DownloadService writes this alongside control: on submit, on a control call with no live
     * transfer, and when a transfer finishes.
     */
    private Downloads.Control targetControl = Downloads.Control.RUN;
    private Downloads.Error error = Downloads.Error.NO;
    /**
     * Follows error through setError; it is set directly only when read from a cursor or from
     * ContentValues.
     */
    private Downloads.Category category = Downloads.Category.NONE;
    private Downloads.Stage stage = Downloads.Stage.NONE;
    /**
     * Replaced by the exception message after a run that has an exception, and cleared on
     * resubmit.
     */
    private String errorMessage;
    private Downloads.FileFrom fileFrom = Downloads.FileFrom.NETWORK;
    /**
     * The network name ("WIFI", "MOBILE" or null) at the time the latest transfer started.
     */
    private String networkStart;
    /**
     * Total time spent in transfers, in milliseconds, summed across runs.
     */
    private long costMillis;
    /**
     * These are lifetime event counters. Each grows by one per count call and is persisted only
     * when the row is saved.
     */
    private int createTimes;
    private int pauseTimes;
    private int exceptionTimes;
    private int stopTimes;
    private int failTimes;
    private int retryTimes;
    private int successTimes;
    /**
     * Set after a run ends in success or failure, and cleared when the download is submitted
     * again.
     */
    private boolean reported;
    /**
     * Not stored: the exception of the last broken run in this process
     */
    private Throwable exception;

    /**
     * Not stored: when the notification of this download was first shown
     */
    public long startTime;

    /**
     * @return false when the cursor row has no id
     */
    public boolean fromCursor(Cursor c) {
        // The id is read first, so a row without one is rejected before the other columns are
        // touched; those fields keep their previous values.
        id = CursorUtils.getLong(c, ID);
        if (id <= 0) {
            return false;
        }
        url = CursorUtils.getString(c, URL);
        realUrl = CursorUtils.getString(c, REAL_URL);
        name = CursorUtils.getString(c, NAME);
        filePath = CursorUtils.getString(c, FILE_PATH);
        iconName = CursorUtils.getString(c, ICON_NAME);
        contentInfo = CursorUtils.getString(c, CONTENT_INFO);
        wantedCondition = CursorUtils.getInt(c, WANTED_CONDITION);
        // Booleans are stored as integers, and any non-zero value reads as true.
        showProgress = CursorUtils.getInt(c, SHOW_PROGRESS) != 0;
        forceStart = CursorUtils.getInt(c, FORCE_START) != 0;
        totalSize = CursorUtils.getLong(c, TOTAL_SIZE);
        downloadedSize = CursorUtils.getLong(c, DOWNLOADED_SIZE);
        // Unknown stored ids fall back to each enum's default; for example, an out-of-range state
        // becomes NO.
        state = Downloads.State.valueOf(CursorUtils.getInt(c, STATE));
        control = Downloads.Control.valueOf(CursorUtils.getInt(c, CONTROL));
        targetControl = Downloads.Control.valueOf(CursorUtils.getInt(c, TARGET_CONTROL));
        // The error is assigned directly, not through setError, so the stored category is kept
        // even if it differs from Category.of(error).
        error = Downloads.Error.valueOf(CursorUtils.getInt(c, ERROR));
        category = Downloads.Category.valueOf(CursorUtils.getInt(c, CATEGORY));
        stage = Downloads.Stage.valueOf(CursorUtils.getInt(c, STAGE));
        errorMessage = CursorUtils.getString(c, ERROR_MSG);
        fileFrom = Downloads.FileFrom.valueOf(CursorUtils.getInt(c, FILE_FROM));
        networkStart = CursorUtils.getString(c, NETWORK_START);
        costMillis = CursorUtils.getLong(c, COST_MILLIS);
        createTimes = CursorUtils.getInt(c, CREATE_TIMES);
        pauseTimes = CursorUtils.getInt(c, PAUSE_TIMES);
        exceptionTimes = CursorUtils.getInt(c, EXCEPTION_TIMES);
        stopTimes = CursorUtils.getInt(c, STOP_TIMES);
        failTimes = CursorUtils.getInt(c, FAIL_TIMES);
        retryTimes = CursorUtils.getInt(c, RETRY_TIMES);
        successTimes = CursorUtils.getInt(c, SUCCESS_TIMES);
        reported = CursorUtils.getInt(c, REPORTED) != 0;
        return true;
    }

    /**
     * Reads the fields present in values (as submitted by DownloadController); absent keys keep
     * their current value.
     */
    public void fromContentValues(ContentValues v) {
        // Each key is applied only when present, so a submit that carries just id and url leaves
        // the other columns as loaded.
        if (v.containsKey(ID)) id = v.getAsLong(ID);
        if (v.containsKey(URL)) url = v.getAsString(URL);
        if (v.containsKey(REAL_URL)) realUrl = v.getAsString(REAL_URL);
        if (v.containsKey(NAME)) name = v.getAsString(NAME);
        if (v.containsKey(FILE_PATH)) filePath = v.getAsString(FILE_PATH);
        if (v.containsKey(ICON_NAME)) iconName = v.getAsString(ICON_NAME);
        if (v.containsKey(CONTENT_INFO)) contentInfo = v.getAsString(CONTENT_INFO);
        // A key that is present with a null value becomes 0 through intOf instead of keeping the
        // old value.
        if (v.containsKey(WANTED_CONDITION)) wantedCondition = intOf(v, WANTED_CONDITION);
        if (v.containsKey(SHOW_PROGRESS)) showProgress = intOf(v, SHOW_PROGRESS) != 0;
        if (v.containsKey(FORCE_START)) forceStart = intOf(v, FORCE_START) != 0;
        if (v.containsKey(TOTAL_SIZE)) totalSize = longOf(v, TOTAL_SIZE);
        if (v.containsKey(DOWNLOADED_SIZE)) downloadedSize = longOf(v, DOWNLOADED_SIZE);
        if (v.containsKey(STATE)) state = Downloads.State.valueOf(intOf(v, STATE));
        if (v.containsKey(CONTROL)) control = Downloads.Control.valueOf(intOf(v, CONTROL));
        if (v.containsKey(TARGET_CONTROL)) targetControl = Downloads.Control.valueOf(intOf(v, TARGET_CONTROL));
        if (v.containsKey(ERROR)) error = Downloads.Error.valueOf(intOf(v, ERROR));
        if (v.containsKey(CATEGORY)) category = Downloads.Category.valueOf(intOf(v, CATEGORY));
        if (v.containsKey(STAGE)) stage = Downloads.Stage.valueOf(intOf(v, STAGE));
        if (v.containsKey(ERROR_MSG)) errorMessage = v.getAsString(ERROR_MSG);
        if (v.containsKey(FILE_FROM)) fileFrom = Downloads.FileFrom.valueOf(intOf(v, FILE_FROM));
        if (v.containsKey(NETWORK_START)) networkStart = v.getAsString(NETWORK_START);
        if (v.containsKey(COST_MILLIS)) costMillis = longOf(v, COST_MILLIS);
        if (v.containsKey(CREATE_TIMES)) createTimes = intOf(v, CREATE_TIMES);
        if (v.containsKey(PAUSE_TIMES)) pauseTimes = intOf(v, PAUSE_TIMES);
        if (v.containsKey(EXCEPTION_TIMES)) exceptionTimes = intOf(v, EXCEPTION_TIMES);
        if (v.containsKey(STOP_TIMES)) stopTimes = intOf(v, STOP_TIMES);
        if (v.containsKey(FAIL_TIMES)) failTimes = intOf(v, FAIL_TIMES);
        if (v.containsKey(RETRY_TIMES)) retryTimes = intOf(v, RETRY_TIMES);
        if (v.containsKey(SUCCESS_TIMES)) successTimes = intOf(v, SUCCESS_TIMES);
        // A reported value in the submit is read here, but DownloadService clears the flag
        // afterwards anyway.
        if (v.containsKey(REPORTED)) reported = intOf(v, REPORTED) != 0;
    }

    /**
     * Returns 0 when getAsInteger yields null, that is, when the value is null or cannot be
     * converted.
     */
    private static int intOf(ContentValues v, String key) {
        Integer value = v.getAsInteger(key);
        return value == null ? 0 : value;
    }

    /**
     * The long counterpart of intOf: a null or unconvertible value gives 0.
     */
    private static long longOf(ContentValues v, String key) {
        Long value = v.getAsLong(key);
        return value == null ? 0 : value;
    }

    /**
     * @param values values to fill, or null for a new object. The id is left out; the caller
     *               puts it where needed.
     */
    public ContentValues toContentValues(ContentValues values) {
        // Filling an object the caller passes in lets the caller add its own keys, such as the id,
        // before or after these.
        ContentValues v = values == null ? new ContentValues() : values;
        // Every stored column is written on each call, so a save overwrites the whole row,
        // including null strings.
        v.put(URL, url);
        v.put(REAL_URL, realUrl);
        v.put(NAME, name);
        v.put(FILE_PATH, filePath);
        v.put(ICON_NAME, iconName);
        v.put(CONTENT_INFO, contentInfo);
        v.put(WANTED_CONDITION, wantedCondition);
        // true becomes 1 and false becomes 0, the form that fromCursor reads back with != 0.
        v.put(SHOW_PROGRESS, showProgress ? 1 : 0);
        v.put(FORCE_START, forceStart ? 1 : 0);
        v.put(TOTAL_SIZE, totalSize);
        v.put(DOWNLOADED_SIZE, downloadedSize);
        // Enums are written by id, matching the valueOf(int) lookups in fromCursor and
        // fromContentValues.
        v.put(STATE, state.id);
        v.put(CONTROL, control.id);
        v.put(TARGET_CONTROL, targetControl.id);
        v.put(ERROR, error.id);
        v.put(CATEGORY, category.id);
        v.put(STAGE, stage.id);
        v.put(ERROR_MSG, errorMessage);
        v.put(FILE_FROM, fileFrom.id);
        v.put(NETWORK_START, networkStart);
        v.put(COST_MILLIS, costMillis);
        v.put(CREATE_TIMES, createTimes);
        v.put(PAUSE_TIMES, pauseTimes);
        v.put(EXCEPTION_TIMES, exceptionTimes);
        v.put(STOP_TIMES, stopTimes);
        v.put(FAIL_TIMES, failTimes);
        v.put(RETRY_TIMES, retryTimes);
        v.put(SUCCESS_TIMES, successTimes);
        // The id never appears in the result; DownloadService.save places it in the where clause
        // instead.
        v.put(REPORTED, reported ? 1 : 0);
        return v;
    }

    /**
     * Only forced or finished downloads, or ones that broke, are worth a report.
     */
    public boolean needsReport() {
        // For example, a forced download that is paused with no error needs a report, while an
        // unforced paused one does not.
        return forceStart || state == Downloads.State.SUCCESS || state == Downloads.State.FAILED
                || error != Downloads.Error.NO;
    }

    public boolean isError() {
        return error != Downloads.Error.NO;
    }

    public boolean isDownloading() {
        // A row with control PAUSE returns false even while its state still says RUNNING.
        return control == Downloads.Control.RUN && (state == Downloads.State.CREATE || state == Downloads.State.PENDING
                || state == Downloads.State.RUNNING || state == Downloads.State.WAIT_FOR_RETRY);
    }

    /**
     * Returns the same value as getError.
     */
    public Downloads.Error getErrorInfo() {
        return error;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getIconName() {
        return iconName;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public int getWantedCondition() {
        return wantedCondition;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isForceStart() {
        return forceStart;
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

    /**
     * Same as getTotalSize, as the reports name it
     */
    public long getLength() {
        return totalSize;
    }

    /**
     * Downloaded bytes, as the reports name it
     */
    public long getProgress() {
        return downloadedSize;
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

    public Downloads.Control getTargetControl() {
        return targetControl;
    }

    public void setTargetControl(Downloads.Control targetControl) {
        this.targetControl = targetControl;
    }

    public Downloads.Error getError() {
        return error;
    }

    public void setError(Downloads.Error error) {
        this.error = error;
        // Keeps the category in step with the error: setting TIMEOUT also sets NETWORK, and
        // setting NO resets it to NONE.
        this.category = Downloads.Category.of(error);
    }

    public Downloads.Category getCategory() {
        return category;
    }

    public Downloads.Stage getStage() {
        return stage;
    }

    public void setStage(Downloads.Stage stage) {
        this.stage = stage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        // Held only in memory; toContentValues does not write it, so it is gone once the row is
        // reloaded.
        this.exception = exception;
    }

    public Downloads.FileFrom getFileFrom() {
        return fileFrom;
    }

    public void setFileFrom(Downloads.FileFrom fileFrom) {
        this.fileFrom = fileFrom;
    }

    public String getNetworkStart() {
        return networkStart;
    }

    public void setNetworkStart(String networkStart) {
        this.networkStart = networkStart;
    }

    public long getCostMillis() {
        return costMillis;
    }

    public void setCostMillis(long costMillis) {
        this.costMillis = costMillis;
    }

    public int getCreateTimes() {
        return createTimes;
    }

    public int getPauseTimes() {
        return pauseTimes;
    }

    public int getExceptionTimes() {
        return exceptionTimes;
    }

    public int getStopTimes() {
        return stopTimes;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public void countCreate() {
        // Counts stay in memory until the row is saved. DownloadService calls countCreate once per
        // row, when the row is new or its count is still 0.
        createTimes++;
    }

    public void countPause() {
        pauseTimes++;
    }

    public void countException() {
        exceptionTimes++;
    }

    public void countStop() {
        stopTimes++;
    }

    public void countFail() {
        failTimes++;
    }

    public void countRetry() {
        // Increased on each restart event of a transfer, once per retry.
        retryTimes++;
    }

    public void countSuccess() {
        successTimes++;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    @Override
    public String toString() {
        // Progress appears as downloaded/total, for example "512/1024".
        return "DownloadInfo2{id=" + id + ", url='" + url + "', filePath='" + filePath + "', state=" + state
                + ", control=" + control + ", error=" + error + ", " + downloadedSize + "/" + totalSize + "}";
    }
}
