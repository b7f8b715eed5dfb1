/*
 * Uploads the text of the location cache file to the server through an AutoSignCacheTask. A
 * syncing flag keeps a new upload from starting while one is under way. The instance is created
 * lazily with double-checked locking, and release drops it so that the next getInstance builds a
 * fresh one with the flag cleared.
 */
package com.beltetia.client.user;

import android.text.TextUtils;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.task2.AutoSignCacheTask;
import com.beltetia.client.util2.AppUtils;
import com.beltetia.client.util2.StoragePaths;

import java.util.HashMap;
import java.util.Map;

public final class CacheSyncManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CacheSyncManager instance;

    /**
     * volatile makes the flag written in the task callbacks visible to the thread that calls sync.
     */
    private volatile boolean syncing;

    private CacheSyncManager() {
    }

    public static CacheSyncManager getInstance() {
        if (instance == null) {
            synchronized (CacheSyncManager.class) {
                if (instance == null) {
                    instance = new CacheSyncManager();
                }
            }
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    /**
     * 同步缓存
     */
    public void sync() {
        String cacheString = AppUtils.readFileToString(
                StoragePaths.locationFile);
        // The file is read on every call, even when a sync is already running; empty content means
        // nothing is sent.
        if (!syncing && !TextUtils.isEmpty(cacheString)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cacheString", cacheString);
            AutoSignCacheTask autoSignCacheTask = new AutoSignCacheTask(null) {
                @Override
                protected void onStart() {
                    // The flag covers the time from the task's start until its onFinally callback.
                    syncing = true;
                    super.onStart();
                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    syncing = false;
                }
            };
            autoSignCacheTask.execute(new HttpTask(params));
        }
    }
}
