/*
 * start() saves a PENDING row, builds a live DownloadInfo2 for the transfer, records it in
 * mRunning and queues a HttpSingleThreadDownloadTask on a three-thread executor. Each transfer
 * gets its own InfoListener, which copies live progress into the row and fans every event out to
 * the global and per-uri listeners through dispatch(). When the task returns, the worker removes
 * the uri from mRunning, and finish() turns the final live state into a row state and one closing
 * event. pause() and delete() only set a control flag on the live object, and the task notices it
 * at its next check.
 */
package com.solnorix.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.downloader.provider.DownloadInfo;
import com.solnorix.downloader.retry.NoNetworkRetryHandler;
import com.solnorix.downloader.retry.RetryStrategy;
import com.solnorix.downloader.task.DownloadListener;
import com.solnorix.downloader.task.HttpSingleThreadDownloadTask;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.core.DownloadEventListener;
import com.solnorix.downloader1.core.DownloadInfo2;
import com.solnorix.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads of DownloadManager, one transfer per uri, and keeps their DownloadInfo rows
 * and listeners up to date. Downloads broken for lack of network are handed to the retry
 * handler, which restarts them when Wi-Fi is back.
 */
class DownloadPool {
    private static final String TAG = "DownloadPool";
    /**
     * Worker threads of the executor. A fourth start still enters mRunning and counts as
     * downloading, but it waits in the executor queue until a thread is free.
     */
    private static final int MAX_RUNNING = 3;
    /**
     * Passed to the retry strategy: tries numbered 0 and 1 get a retry, so a transfer runs at most
     * three times before giving up.
     */
    private static final int MAX_RETRIES = 2;
    private static final long RETRY_DELAY_MS = 2000;

    private final Context mContext;
    private final NoNetworkRetryHandler mRetryHandler;
    private final ExecutorService mExecutor;
    /**
     * Running transfers by uri
     */
    private final Map<String, DownloadInfo2> mRunning = new HashMap<>();
    /**
     * Listeners for one uri only, added by start() or registerListener(key, ...). A key's set is
     * never dropped; unregisterListener() only empties it.
     */
    private final Map<String, Set<DownloadListener>> mKeyListeners = new HashMap<>();
    /**
     * Listeners that hear every download.
     */
    private final Set<DownloadListener> mListeners = new HashSet<>();
    /**
     * Source of task ids. It is raised under the pool lock on each start, so a restarted uri gets
     * a new id.
     */
    private int mTaskSeq;

    DownloadPool(Context context, NoNetworkRetryHandler retryHandler) {
        mContext = context;
        mRetryHandler = retryHandler;
        mExecutor = Executors.newFixedThreadPool(MAX_RUNNING);
    }

    /**
     * True from the moment start() accepts a request, including while it waits for a free thread,
     * until the worker's finally block removes it.
     */
    synchronized boolean isDownloading(String uri) {
        return mRunning.containsKey(uri);
    }

    void start(DownloadManager.Request request, DownloadListener listener) {
        final String uri = request.getUri();
        // A request without a uri or a target path is dropped silently, with no row and no event.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(request.getFilePath())) {
            LogUtil.logDebug(TAG, "ignore request without uri or file path");
            return;
        }
        // The listener is registered before the running check, so a second start() for a busy uri
        // still attaches its listener to the running transfer.
        if (listener != null) {
            registerListener(uri, listener);
        }
        final DownloadInfo info;
        final DownloadInfo2 live;
        // Check and put happen in one locked block, so two concurrent starts of the same uri
        // cannot both launch a transfer.
        synchronized (this) {
            if (mRunning.containsKey(uri)) {
                return;
            }
            DownloadInfo stored = DownloadManager.getInstance().queryByUri(uri);
            // The stored row, with its progress, cost time and create time, is reused only when
            // the target path is the same and, if the request names an md5, that md5 matches the
            // stored one ignoring case. Otherwise a fresh row is built.
            if (stored == null || !TextUtils.equals(stored.getFilePath(), request.getFilePath())
                    || (request.getMd5() != null && !request.getMd5().equalsIgnoreCase(stored.getMd5()))) {
                stored = new DownloadInfo();
                stored.setUri(uri);
                stored.setCreateTime(System.currentTimeMillis());
            }
            info = stored;
            info.setTag(request.getTag());
            info.setExtra(request.getExtra());
            info.setMd5(request.getMd5());
            info.setFilePath(request.getFilePath());
            // A size of 0 or less keeps whatever size the reused row already has.
            if (request.getSize() > 0) {
                info.setSize(request.getSize());
            }
            info.setTaskId(++mTaskSeq);
            info.setError(Downloads.Error.NO);
            info.setErrorMsg(null);
            info.setStateId(Downloads.State.PENDING.id);
            // From here on every setState() on this row also writes it to the table.
            info.setRecord(true);
            info.save();

            // The live object carries only what the task needs. Resumable lets the task continue
            // from a .tmp file left by an earlier run.
            live = new DownloadInfo2(true);
            live.setId(uri);
            live.setUrl(uri);
            live.setSavePath(info.getFilePath());
            live.setFileSize(info.getSize());
            live.setMd5(info.getMd5());
            live.setResumable(true);
            // The InfoListener holds this same row object, so its updates and those of finish()
            // work on one instance.
            live.setDownloadListener(new InfoListener(info));
            mRunning.put(uri, live);
        }
        // Events are sent outside the lock, as dispatch() requires.
        dispatch(info, new Event() {
            @Override
            public void fire(DownloadListener l, DownloadInfo info) {
                l.onWait(info);
            }
        });
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                try {
                    new HttpSingleThreadDownloadTask(mContext, live).run();
                } finally {
                    // The uri is removed before finish() runs, so listeners receiving the final
                    // event already see isDownloading() false and can start the uri again.
                    synchronized (DownloadPool.this) {
                        mRunning.remove(uri);
                    }
                    // Cost time adds up over the runs of a reused row; e.g. 40000 ms stored plus a
                    // 15000 ms run gives 55000 ms.
                    info.setCostTime(info.getCostTime() + System.currentTimeMillis() - begin);
                    finish(info, live);
                }
            }
        });
    }

    /**
     * Maps the live object's final state to one closing event. setState() saves the row here
     * because start() set record.
     */
    private void finish(DownloadInfo info, final DownloadInfo2 live) {
        copy(info, live);
        switch (live.getState()) {
            case SUCCESS:
                info.setCompleteTime(System.currentTimeMillis());
                info.setFileFromId(live.getFileFrom().id);
                info.setState(Downloads.State.SUCCESS);
                dispatch(info, new Event() {
                    @Override
                    public void fire(DownloadListener l, DownloadInfo info) {
                        l.onSuccess(info);
                    }
                });
                break;
            case DELETE:
                // delete() removed the row and told the listeners
                break;
            case PAUSE:
                info.setState(Downloads.State.PAUSE);
                dispatch(info, new Event() {
                    @Override
                    public void fire(DownloadListener l, DownloadInfo info) {
                        l.onPause(info);
                    }
                });
                break;
            default:
                info.setState(Downloads.State.FAILED);
                // Only network-type failures go to the retry handler. NO_NETWORK arrives here with
                // no quick retries because onDownloadBroken() declines them, and TIMEOUT arrives
                // after the quick retries are used up.
                if (live.getError() == Downloads.Error.NO_NETWORK || live.getError() == Downloads.Error.TIMEOUT) {
                    mRetryHandler.startIfNeeded();
                }
                dispatch(info, new Event() {
                    @Override
                    public void fire(DownloadListener l, DownloadInfo info) {
                        l.onFail(info, live.getError().name(), live.getException());
                    }
                });
                break;
        }
    }

    /**
     * Copies live fields into the row without saving it; callers write the row through setState()
     * or save().
     */
    private static void copy(DownloadInfo info, DownloadInfo2 live) {
        info.setRealUri(live.getRealUrl());
        // An unknown total (0 or less) leaves the row's size as it was.
        if (live.getTotalSize() > 0) {
            info.setSize(live.getTotalSize());
        }
        info.setProgress(live.getDownloadedSize());
        info.setStepId(live.getStage().id);
        info.setError(live.getError());
        Throwable t = live.getException();
        // With an exception the message is its class name and text; e.g. an HTTP failure gives
        // "IOException: HTTP 404 for <url>". Without one, the error's own message is used.
        info.setErrorMsg(t == null ? live.getError().errorMsg : t.getClass().getSimpleName() + ": " + t.getMessage());
    }

    /**
     * Acts only on a transfer in mRunning, queued ones included. The row becomes PAUSE in finish()
     * once the task has stopped, not here.
     */
    synchronized void pause(String uri) {
        DownloadInfo2 live = mRunning.get(uri);
        if (live != null) {
            live.setControl(Downloads.Control.PAUSE);
        }
    }

    /**
     * Works whether or not the uri is running. A running task is told to stop and drops its .tmp
     * itself, while the row, the target file, the .tmp and the onRemove event are handled here on
     * the caller's thread. finish() then skips the DELETE case, so listeners hear only onRemove.
     */
    void delete(String uri, boolean deleteFile) {
        synchronized (this) {
            DownloadInfo2 live = mRunning.get(uri);
            if (live != null) {
                live.setControl(Downloads.Control.DELETE);
            }
        }
        // Without a stored row nothing is removed and no event is sent.
        DownloadInfo info = DownloadManager.getInstance().queryByUri(uri);
        if (info == null) {
            return;
        }
        if (deleteFile && info.getFilePath() != null) {
            new File(info.getFilePath()).delete();
            new File(info.getFilePath() + ".tmp").delete();
        }
        info.setStateId(Downloads.State.DELETE.id);
        info.delete();
        dispatch(info, new Event() {
            @Override
            public void fire(DownloadListener l, DownloadInfo info) {
                l.onRemove(info);
            }
        });
    }

    /**
     * A null listener is ignored. Adding the same listener twice under one key keeps a single
     * entry.
     */
    synchronized void registerListener(String key, DownloadListener listener) {
        if (listener == null) {
            return;
        }
        Set<DownloadListener> set = mKeyListeners.get(key);
        if (set == null) {
            set = new HashSet<>();
            mKeyListeners.put(key, set);
        }
        set.add(listener);
    }

    synchronized void registerListener(DownloadListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes the listener from the global set and from the set of every uri.
     */
    synchronized void unregisterListener(DownloadListener listener) {
        mListeners.remove(listener);
        for (Set<DownloadListener> set : mKeyListeners.values()) {
            set.remove(listener);
        }
    }

    private interface Event {
        void fire(DownloadListener l, DownloadInfo info);
    }

    /**
     * Snapshots the targets under the lock and calls them outside it, so a listener may call back
     * into the pool without deadlock and without changing a set during iteration. Global listeners
     * come first, then per-uri ones, and a listener registered both ways is called once. A
     * throwing listener is printed and the rest still run.
     */
    private void dispatch(DownloadInfo info, Event event) {
        List<DownloadListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(mListeners);
            Set<DownloadListener> keyed = mKeyListeners.get(info.getUri());
            if (keyed != null) {
                for (DownloadListener l : keyed) {
                    if (!targets.contains(l)) {
                        targets.add(l);
                    }
                }
            }
        }
        for (DownloadListener l : targets) {
            try {
                event.fire(l, info);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Mirrors one transfer into its row and the listeners.
     */
    private class InfoListener implements DownloadEventListener {
        private final DownloadInfo info;

        InfoListener(DownloadInfo info) {
            this.info = info;
        }

        /**
         * setState(RUNNING) writes the row together with the fields just copied.
         */
        @Override
        public void onDownloadStart(DownloadInfo2 live) {
            copy(info, live);
            info.setState(Downloads.State.RUNNING);
            dispatch(info, new Event() {
                @Override
                public void fire(DownloadListener l, DownloadInfo info) {
                    l.onStart(info);
                }
            });
        }

        /**
         * Called for each try after the first.
         */
        @Override
        public void onDownloadRestart(DownloadInfo2 live) {
            copy(info, live);
            info.setState(Downloads.State.RUNNING);
            dispatch(info, new Event() {
                @Override
                public void fire(DownloadListener l, DownloadInfo info) {
                    l.onResume(info);
                }
            });
        }

        /**
         * The state does not change here, so the row is saved explicitly. The task calls this at
         * most every 300 ms, plus once at the end.
         */
        @Override
        public void onDownloadProgress(DownloadInfo2 live) {
            copy(info, live);
            info.save();
            dispatch(info, new Event() {
                @Override
                public void fire(DownloadListener l, DownloadInfo info) {
                    l.onProgress(info);
                }
            });
        }

        @Override
        public RetryStrategy onDownloadBroken(DownloadInfo2 live) {
            copy(info, live);
            // Without network a quick retry is pointless: the retry handler waits for Wi-Fi.
            if (live.getError() == Downloads.Error.NO_NETWORK) {
                return null;
            }
            info.setState(Downloads.State.WAIT_FOR_RETRY);
            dispatch(info, new Event() {
                @Override
                public void fire(DownloadListener l, DownloadInfo info) {
                    l.onWait(info);
                }
            });
            // Tries 0 and 1 are retried after 2 s, and try 2 gives up; e.g. three timeouts in a
            // row end as FAILED, and finish() then starts the retry handler.
            return new RetryStrategy() {
                @Override
                public long getRetryDelay(int retryCount) {
                    return retryCount < MAX_RETRIES ? RETRY_DELAY_MS : -1;
                }
            };
        }

        /**
         * Only copies the fields. The SUCCESS row update and event come from finish() after the
         * task returns.
         */
        @Override
        public void onDownloadSuccess(DownloadInfo2 live) {
            copy(info, live);
        }
    }
}
