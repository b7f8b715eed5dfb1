/*
 * Drives stored downloads. submit loads a row, resets it to a pending run and starts a transfer on
 * a shared thread pool; pause and delete either signal the live transfer or change the stored row
 * directly. The running map, whose lock also guards pendingResume, holds one live transfer per row
 * id, so at most one transfer runs per id. A RowListener saves each transfer event into the row.
 * When the worker ends, finish writes the outcome, counters and reports, and any resume queued in
 * the meantime is submitted again.
 */
package com.solnorix.downloader1;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import com.solnorix.downloader.retry.RetryStrategy;
import com.solnorix.downloader.task.HttpSingleThreadDownloadTask;
import com.solnorix.downloader.utils.ConnectionUtils;
import com.solnorix.downloader1.core.DownloadEventListener;
import com.solnorix.downloader1.model.DownloadInfo2;
import com.solnorix.downloader1.notification.NotificationCenter;
import com.solnorix.downloader1.provider.ContentResolverOperator;
import com.solnorix.downloader1.provider.CursorUtils;
import com.solnorix.downloader1.report.DownloadReporter;
import com.solnorix.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads stored in the provider: one HTTP transfer per row id on a worker thread,
 * with the row, the notification and the reports kept up to date. Finished downloads send
 * {@link Downloads#ACTION_DOWNLOAD_COMPLETE}.
 */
public final class DownloadService {
    private static final String TAG = "DownloadService";
    /**
     * Combined with RETRY_DELAY_MS, this gives waits of 3, 6 and 9 seconds before the first three
     * retries.
     */
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 3000;

    /**
     * Maps a row id to its live transfer object. An entry exists from start until the worker's
     * final cleanup, and every access holds this map's lock.
     */
    private static final Map<Long, com.solnorix.downloader1.core.DownloadInfo2> running = new HashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds submit values that wait for a stopping transfer to exit. It is guarded by the running
     * lock, and a later submit for the same id replaces the earlier values.
     */
    private static final Map<Long, ContentValues> pendingResume = new HashMap<>();
    private static NotificationCenter notificationCenter;

    private DownloadService() {
    }

    /**
     * Starts (or resumes) the download of values' "id" with the given values over the stored row.
     */
    public static void submit(Context context, ContentValues values) {
        // The application context is kept because the worker thread and the listener hold it
        // beyond the caller's lifetime.
        final Context appContext = context.getApplicationContext();
        Long id = values.getAsLong(DownloadInfo2.ID);
        if (id == null) {
            return;
        }
        // The lock is held from the check through start, so two submits for one id cannot both
        // begin transfers.
        synchronized (running) {
            com.solnorix.downloader1.core.DownloadInfo2 live = running.get(id);
            if (live != null) {
                // A live entry whose control is still RUN is already downloading, so the request
                // is dropped.
                if (live.getControl() == Downloads.Control.RUN) {
                    LogUtil.logDebug(TAG, "already running: " + id);
                } else {
                    // The previous transfer is still finishing; start again once it has exited.
                    pendingResume.put(id, values);
                }
                return;
            }
            DownloadInfo2 info = load(appContext, id);
            // When the provider has no such row, a fresh object is built from the values alone.
            boolean created = info == null;
            if (created) {
                info = new DownloadInfo2();
            }
            // The submitted values overlay the stored row, and the run fields below are then reset
            // whatever the values held. setError(NO) also resets the category to NONE.
            info.fromContentValues(values);
            info.setId(id);
            info.setControl(Downloads.Control.RUN);
            info.setTargetControl(Downloads.Control.RUN);
            info.setState(Downloads.State.PENDING);
            info.setError(Downloads.Error.NO);
            info.setErrorMessage(null);
            info.setReported(false);
            // The create count and its report happen only for a new row or one never counted, so
            // resuming an existing download does not count again.
            if (created || info.getCreateTimes() == 0) {
                info.countCreate();
                DownloadReporter.reportCreate(info);
            }
            // The row is saved as PENDING before the worker starts, so readers see the queued
            // state first.
            save(appContext, info);
            start(appContext, info);
        }
    }

    public static void pause(Context context, ContentValues values) {
        control(context.getApplicationContext(), values.getAsLong(DownloadInfo2.ID), Downloads.Control.PAUSE);
    }

    public static void delete(Context context, ContentValues values) {
        control(context.getApplicationContext(), values.getAsLong(DownloadInfo2.ID), Downloads.Control.DELETE);
    }

    private static void control(Context context, Long id, Downloads.Control control) {
        if (id == null) {
            return;
        }
        synchronized (running) {
            com.solnorix.downloader1.core.DownloadInfo2 live = running.get(id);
            if (live != null) {
                // The transfer thread sees the control and finishes the row itself.
                live.setControl(control);
                // Dropping any queued resume means a pause or delete issued after a restart
                // request takes effect once the transfer exits.
                pendingResume.remove(id);
                return;
            }
        }
        // With no live transfer, the stored row is changed and saved here directly.
        DownloadInfo2 info = load(context, id);
        if (info == null) {
            return;
        }
        info.setControl(control);
        info.setTargetControl(control);
        if (control == Downloads.Control.DELETE) {
            // The state becomes DELETE and the files are removed, but the row itself stays in the
            // provider.
            info.setState(Downloads.State.DELETE);
            deleteFiles(info);
            getNotificationCenter(context).cancelNotification(id);
        } else {
            // A pause with no transfer only counts and refreshes the notification; the stored
            // state is left as it was.
            info.countPause();
            if (info.isShowProgress()) {
                getNotificationCenter(context).scheduleUpdate(info, true);
            }
        }
        save(context, info);
    }

    private static void deleteFiles(DownloadInfo2 info) {
        if (info.getFilePath() != null) {
            // Removes both the final file and its ".tmp" sibling. The delete results are ignored,
            // so a missing file is skipped without error.
            new File(info.getFilePath()).delete();
            new File(info.getFilePath() + ".tmp").delete();
        }
    }

    private static synchronized NotificationCenter getNotificationCenter(Context context) {
        if (notificationCenter == null) {
            notificationCenter = new NotificationCenter(context.getApplicationContext());
        }
        return notificationCenter;
    }

    private static DownloadInfo2 load(Context context, long id) {
        Cursor cursor = null;
        try {
            // Selects the row by id. If there is no row, or fromCursor rejects it, the method
            // returns null; the cursor is closed either way.
            cursor = ContentResolverOperator.query(context.getContentResolver(), Downloads.DownloadUris.CONTENT_URI,
                    null, DownloadInfo2.ID + "=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                DownloadInfo2 info = new DownloadInfo2();
                if (info.fromCursor(cursor)) {
                    return info;
                }
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return null;
    }

    private static void save(Context context, DownloadInfo2 info) {
        ContentResolver resolver = context.getContentResolver();
        // Updates by id with every stored column of the object, so the row ends up matching it
        // apart from the id.
        ContentResolverOperator.update(resolver, Downloads.DownloadUris.CONTENT_URI, info.toContentValues(null),
                DownloadInfo2.ID + "=?", new String[]{String.valueOf(info.getId())});
    }

    private static void start(final Context context, final DownloadInfo2 row) {
        // The live object carries only what the transfer needs; true marks it as backed by a
        // stored row.
        final com.solnorix.downloader1.core.DownloadInfo2 live = new com.solnorix.downloader1.core.DownloadInfo2(true);
        live.setId(String.valueOf(row.getId()));
        live.setUrl(row.getUrl());
        live.setSavePath(row.getFilePath());
        // The row's total size becomes the expected size, so a row that stores 0 gives the
        // transfer an unknown size.
        live.setFileSize(row.getTotalSize());
        live.setResumable(true);
        // The listener and finish share this same row object, so event updates and the final
        // result build up in one place.
        live.setDownloadListener(new RowListener(context, row));
        // The entry is registered before the task is queued, so a pause or second submit that
        // arrives at once finds it.
        running.put(row.getId(), live);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long begin = SystemClock.elapsedRealtime();
                try {
                    // The task runs synchronously on the pool thread, and all listener events
                    // arrive on this thread.
                    new HttpSingleThreadDownloadTask(context, live).run();
                } finally {
                    // Elapsed time is added to earlier runs: a row at 1200 ms that runs another
                    // 800 ms stores 2000.
                    row.setCostMillis(row.getCostMillis() + SystemClock.elapsedRealtime() - begin);
                    try {
                        finish(context, row, live);
                    } finally {
                        ContentValues again;
                        // Removing the entry and taking the queued values in one locked step means
                        // no resume request can slip in between and be lost.
                        synchronized (running) {
                            running.remove(row.getId());
                            again = pendingResume.remove(row.getId());
                        }
                        if (again != null) {
                            // Because the entry is already gone, submit loads a fresh row and
                            // starts a new transfer.
                            submit(context, again);
                        }
                    }
                }
            }
        });
    }

    private static void finish(Context context, DownloadInfo2 row, com.solnorix.downloader1.core.DownloadInfo2 live) {
        // The row takes the final progress, state and control of the live object, and target
        // control follows the ending control.
        copyProgress(row, live);
        row.setState(live.getState());
        row.setControl(live.getControl());
        row.setTargetControl(live.getControl());
        switch (live.getState()) {
            case SUCCESS:
                row.countSuccess();
                row.setFileFrom(live.getFileFrom());
                DownloadReporter.reportSuccessVerify(row);
                break;
            case FAILED:
                row.countFail();
                DownloadReporter.reportException(row);
                break;
            case DELETE:
                deleteFiles(row);
                break;
            // Any other end state counts as a stop when control is STOP, and as a pause otherwise.
            default:
                if (row.getControl() == Downloads.Control.STOP) {
                    row.countStop();
                    DownloadReporter.reportStop(row);
                } else {
                    row.countPause();
                    DownloadReporter.reportPause(row);
                }
                break;
        }
        if (live.getState() == Downloads.State.SUCCESS || live.getState() == Downloads.State.FAILED) {
            // The row state was just set from the live object, so for these two states needsReport
            // holds and reported becomes true.
            if (row.needsReport()) {
                row.setReported(true);
            }
        }
        // The row is saved before the broadcast, so a receiver that queries the provider sees the
        // final state.
        save(context, row);
        if (live.getState() == Downloads.State.DELETE) {
            getNotificationCenter(context).cancelNotification(row.getId());
        } else if (row.isShowProgress()) {
            getNotificationCenter(context).scheduleUpdate(row, true);
        }
        if (live.getState() == Downloads.State.SUCCESS) {
            Intent intent = new Intent(Downloads.ACTION_DOWNLOAD_COMPLETE);
            intent.putExtra(DownloadInfo2.ID, row.getId());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    private static void copyProgress(DownloadInfo2 row, com.solnorix.downloader1.core.DownloadInfo2 live) {
        row.setTotalSize(live.getTotalSize());
        row.setDownloadedSize(live.getDownloadedSize());
        row.setStage(live.getStage());
        row.setRealUrl(live.getRealUrl());
        row.setError(live.getError());
        row.setException(live.getException());
        // The error message changes only when there is an exception; otherwise the earlier message
        // stays.
        if (live.getException() != null) {
            row.setErrorMessage(live.getException().getMessage());
        }
    }

    /**
     * Mirrors the transfer into the stored row and the notification.
     */
    private static class RowListener implements DownloadEventListener {
        private final Context context;
        private final DownloadInfo2 row;

        RowListener(Context context, DownloadInfo2 row) {
            this.context = context;
            this.row = row;
        }

        /**
         * Every event saves the whole row, so the provider tracks progress while the transfer
         * runs.
         */
        private void update(com.solnorix.downloader1.core.DownloadInfo2 live, boolean instant) {
            copyProgress(row, live);
            row.setState(live.getState());
            save(context, row);
            if (row.isShowProgress()) {
                getNotificationCenter(context).scheduleUpdate(row, instant);
            }
        }

        @Override
        public void onDownloadStart(com.solnorix.downloader1.core.DownloadInfo2 live) {
            row.setNetworkStart(ConnectionUtils.getNetworkName(context));
            update(live, true);
        }

        @Override
        public void onDownloadRestart(com.solnorix.downloader1.core.DownloadInfo2 live) {
            row.countRetry();
            DownloadReporter.reportRetry(row);
            update(live, true);
        }

        @Override
        public void onDownloadProgress(com.solnorix.downloader1.core.DownloadInfo2 live) {
            // Progress events pass false for instant; start, restart and broken events pass true.
            update(live, false);
        }

        @Override
        public RetryStrategy onDownloadBroken(com.solnorix.downloader1.core.DownloadInfo2 live) {
            row.countException();
            update(live, true);
            return new RetryStrategy() {
                @Override
                public long getRetryDelay(int retryCount) {
                    // retryCount 0, 1 and 2 give delays of 3000, 6000 and 9000 ms; from retryCount
                    // 3 on, the delay is -1.
                    return retryCount < MAX_RETRIES ? RETRY_DELAY_MS * (retryCount + 1) : -1;
                }
            };
        }

        @Override
        public void onDownloadSuccess(com.solnorix.downloader1.core.DownloadInfo2 live) {
            // Only progress is copied here; finish counts the success and saves the row after the
            // task returns.
            copyProgress(row, live);
        }
    }
}
