/*
 * Runs file downloads keyed by an id on a cached thread pool and fans each task's start, progress,
 * success and error events out to any number of listeners. download either attaches the listener
 * to the task already registered under the id or creates a DownloadTask, submits it and registers
 * it in a shared map. The task removes its own entry when it succeeds, breaks, is refused or is
 * cancelled, so a later call with the same id starts afresh. Each task also reports downloaded
 * bytes to a TrafficConfigManager, whose per-id budget can refuse a task before it starts.
 */
package com.solnorix.plugin.sdk.apkmanager.downloader;

import android.content.Context;

import com.solnorix.downloader.retry.RetryStrategy;
import com.solnorix.downloader.task.HttpSingleThreadDownloadTask;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.core.DownloadEventListener;
import com.solnorix.downloader1.core.DownloadInfo2;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.net.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简单下载管理器
 */

public enum SimpleDownloadManager {
    /**
     * The single instance is built with the application context when the enum is first used, so
     * AppContext must already be able to supply a context by then.
     */
    INSTANCE(AppContext.getAppContext());

    private static final boolean ENABLE_TRAFFIC_LIMIT = true;
    /**
     * Sets a task's traffic budget as a multiple of the file's total size, e.g. a 10 MB file may
     * use up to 30 MB.
     */
    private static final float TRAFFIC_RATIO = 3.0f;

    private final Context mContext;
    /**
     * Registered tasks by id; this map is also the lock for every register, lookup and removal,
     * including DownloadTask.removeSelf.
     */
    private final Hashtable<String, DownloadTask> mTasks;
    private final TrafficConfigManager mTrafficConfigManager;
    private final ExecutorService mExecutor;

    SimpleDownloadManager(Context context) {
        mContext = context;
        mTasks = new Hashtable<>();
        mTrafficConfigManager = ENABLE_TRAFFIC_LIMIT ? new TrafficConfigManager() : null;
        // Each submitted task holds a pool thread while it runs, and a cached pool adds threads as
        // needed, so simultaneous downloads do not queue behind each other.
        mExecutor = Executors.newCachedThreadPool();
    }

    public void download(String id, String url, long size, String savePath, DownloadListener2 listener) {
        synchronized (mTasks) {
            DownloadTask task = mTasks.get(id);
            if (task != null) {
                // A duplicate request does not start a second download; the caller only joins the
                // running task's events.
                task.addListener(listener);
            } else {
                task = new DownloadTask(this, mContext, mTrafficConfigManager, id, url, size, savePath);
                task.addListener(listener);
                // Submitting before the put still works: removeSelf also locks mTasks, so a task
                // that ends at once waits until its entry exists and then removes it.
                mExecutor.execute(task);
                mTasks.put(id, task);
            }
        }
    }

    /**
     * Returns false when no task is registered for the id, e.g. after it finished, so the caller
     * knows it must call download instead.
     */
    public boolean registerListener(String id, DownloadListener2 listener) {
        synchronized (mTasks) {
            DownloadTask task = mTasks.get(id);
            if (task != null) {
                task.addListener(listener);
                return true;
            }
            return false;
        }
    }

    public void cancel(String id) {
        synchronized (mTasks) {
            DownloadTask task = mTasks.get(id);
            if (task != null) {
                // An unknown id is ignored.
                task.cancel();
            }
        }
    }

    /**
     * Callers hold the mTasks lock.
     */
    private void removeTask(String id) {
        mTasks.remove(id);
    }

    public interface DownloadListener2 {
        void onStart(String id);

        void onProgress(String id, long bytesLoaded, long totalBytes);

        void onSuccess(String id, String filePath);

        void onError(String id, String errorCode, String errorMsg);
    }

    /**
     * Minimal callback that notifyListeners applies to each listener for one event.
     */
    private interface ListenerAction<T> {
        void accept(T t);
    }

    private static class DownloadTask implements Runnable {
        private final SimpleDownloadManager manager;
        private final Context context;
        private final TrafficConfigManager trafficConfig;
        /**
         * Weak keys: a listener no longer referenced elsewhere may be dropped and stop getting
         * events; the Integer value is only a placeholder, so adding an equal listener twice keeps
         * one entry.
         */
        private final WeakHashMap<DownloadListener2, Integer> listeners;
        private final DownloadInfo2 downloadInfo;

        private HttpSingleThreadDownloadTask task;

        /**
         * Downloaded size at the previous progress event; -1 until the first event, which only
         * sets the baseline.
         */
        private long lastDownloaded = -1L;

        public DownloadTask(SimpleDownloadManager manager, Context context, TrafficConfigManager trafficConfig, String id, String url, long size, String savePath) {
            this.manager = manager;
            this.context = context;
            this.trafficConfig = trafficConfig;
            this.downloadInfo = createDownloadInfo(id, url, size, savePath);
            this.listeners = new WeakHashMap<>();
        }

        private DownloadInfo2 createDownloadInfo(String id, String url, long size, String savePath) {
            final DownloadInfo2 info = new DownloadInfo2(false);
            info.setId(id);
            info.setUrl(url);
            info.setFileSize(size);
            info.setSavePath(savePath);
            info.setResumable(true);
            info.setPriority(9L);
            info.setDownloadListener(new DownloadEventListener() {
                @Override
                public void onDownloadStart(DownloadInfo2 downloadInfo) {
                }

                @Override
                public void onDownloadRestart(DownloadInfo2 downloadInfo) {
                }

                @Override
                public void onDownloadProgress(DownloadInfo2 downloadInfo) {
                    // Called on every progress event; setMaxTraffic ignores an unchanged value, so
                    // the budget is only saved again when the total size changes.
                    trafficConfig.setMaxTraffic(downloadInfo.getId(), (long) (downloadInfo.getTotalSize() * TRAFFIC_RATIO));
                    notifyListeners(new ListenerAction<DownloadListener2>() {
                        @Override
                        public void accept(DownloadListener2 downloadListener2) {
                            downloadListener2.onProgress(downloadInfo.getId(), downloadInfo.getDownloadedSize(), downloadInfo.getTotalSize());
                        }
                    });

                    // Example: sizes 0, 4096, 10000 add 4096 and then 5904 to used traffic; a drop
                    // in size, as after a restart, adds nothing but resets the baseline.
                    if (lastDownloaded >= 0) {
                        long delta = downloadInfo.getDownloadedSize() - lastDownloaded;
                        if (delta > 0) {
                            trafficConfig.addUsedTraffic(DownloadTask.this.downloadInfo.getId(), delta);
                        }
                    }
                    lastDownloaded = downloadInfo.getDownloadedSize();
                }

                @Override
                public RetryStrategy onDownloadBroken(DownloadInfo2 downloadInfo) {
                    notifyListeners(new ListenerAction<DownloadListener2>() {
                        @Override
                        public void accept(DownloadListener2 downloadListener2) {
                            // The code defaults to the error's enum name and message; for
                            // EXCEPTION with a captured exception, its simple class name and
                            // message are reported instead, e.g. "IOException".
                            String errorCode = downloadInfo.getError().name();
                            String errorMsg = downloadInfo.getError().errorMsg;
                            if (downloadInfo.getError() == Downloads.Error.EXCEPTION && downloadInfo.getException() != null) {
                                errorCode = downloadInfo.getException().getClass().getSimpleName();
                                errorMsg = downloadInfo.getException().getMessage();
                            }
                            downloadListener2.onError(downloadInfo.getId(), errorCode, errorMsg);
                        }
                    });
                    // Unregistering lets a new download call for this id create a fresh task.
                    removeSelf();
                    return null;
                }

                @Override
                public void onDownloadSuccess(DownloadInfo2 downloadInfo) {
                    notifyListeners(new ListenerAction<DownloadListener2>() {
                        @Override
                        public void accept(DownloadListener2 downloadListener2) {
                            downloadListener2.onSuccess(downloadInfo.getId(), downloadInfo.getSavePath());
                        }
                    });
                    removeSelf();
                }
            });
            return info;
        }

        /**
         * Null listeners are ignored.
         */
        public void addListener(DownloadListener2 listener) {
            if (listener != null) {
                synchronized (listeners) {
                    listeners.put(listener, 1);
                }
            }
        }

        @Override
        public void run() {
            final String id = downloadInfo.getId();

            // onStart is sent before the traffic check, so a refused task reports onStart followed
            // by onError.
            notifyListeners(new ListenerAction<DownloadListener2>() {
                @Override
                public void accept(DownloadListener2 downloadListener2) {
                    downloadListener2.onStart(id);
                }
            });

            if (ENABLE_TRAFFIC_LIMIT && !NetworkUtils.isNetworkAvailable(context) && !trafficConfig.isTrafficAllowed(id, 0)) {
                // The message carries the recorded budget and used byte counts that caused the
                // refusal.
                final String message = String.format(Locale.ENGLISH, "max: %d, used: %d", trafficConfig.getMaxTraffic(id), trafficConfig.getUsedTraffic(id));
                notifyListeners(new ListenerAction<DownloadListener2>() {
                    @Override
                    public void accept(DownloadListener2 downloadListener2) {
                        downloadListener2.onError(id, "TRAFFIC_LIMIT", message);
                    }
                });
                removeSelf();
                return;
            }

            // Created on the first run and kept for any later run of this object.
            if (task == null) {
                task = new HttpSingleThreadDownloadTask(context, downloadInfo);
            }
            task.run();
        }

        public void cancel() {
            // Marks the shared download info for deletion and unregisters at once, so a new
            // download call with this id gets a new task instead of this one.
            downloadInfo.setControl(Downloads.Control.DELETE);
            removeSelf();
        }

        private void removeSelf() {
            synchronized (manager.mTasks) {
                // The identity check stops an older task that ends late from removing a newer task
                // registered under the same id.
                if (manager.mTasks.get(downloadInfo.getId()) == this) {
                    manager.removeTask(downloadInfo.getId());
                }
            }
        }

        /**
         * Listeners are copied under the lock and called outside it, so a callback that adds a
         * listener neither waits on the lock nor alters the map being iterated.
         */
        private void notifyListeners(ListenerAction<DownloadListener2> action) {
            List<DownloadListener2> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<>(listeners.keySet());
            }
            for (DownloadListener2 listener : snapshot) {
                if (listener != null) {
                    action.accept(listener);
                }
            }
        }
    }

}
