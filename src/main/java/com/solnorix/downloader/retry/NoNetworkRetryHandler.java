/*
 * Restarts downloads that stopped with error NO, NO_NETWORK or TIMEOUT once the Wi-Fi check
 * passes. startIfNeeded schedules a check three seconds out when Wi-Fi is already up, and it
 * registers a connectivity receiver once. Each connectivity broadcast pushes the pending check
 * back to three seconds, and stop unregisters the receiver. The delayed message runs on
 * QueryHandlerThread's looper, where handleMessage queries the stored downloads and hands each
 * eligible one back to DownloadManager.
 */
package com.solnorix.downloader.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.solnorix.downloader.DownloadManager;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader.provider.DownloadInfo;
import com.solnorix.downloader.provider.DownloadInfo_Table;
import com.solnorix.downloader.utils.ConnectionUtils;
import com.solnorix.downloader.utils.QueryHandlerThread;
import com.solnorix.utils.LogUtil;

import java.util.List;

public class NoNetworkRetryHandler implements Handler.Callback {

    private static final String TAG = "NoNetworkRetryHandler";

    /**
     * Three seconds (3000 ms), used both for the first check and as the debounce window after each
     * broadcast.
     */
    private static final long DELAY_MS_TO_CHECK_NETWORK = 3 * DateUtils.SECOND_IN_MILLIS;

    /**
     * Only message type sent to mHandler; handleMessage ignores what, so any message triggers a
     * restart pass.
     */
    private static final int MSG_RESTART_DOWNLOAD = 1000;
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private final Context mContext;
    private final Handler mHandler;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private final Object mLock;

    public NoNetworkRetryHandler(final Context context) {
        mContext = context;
        mLock = new Object();
        // Bound to the shared query thread's looper with this as callback, so restartDownload's
        // database query runs on that thread rather than the caller's.
        mHandler = new Handler(QueryHandlerThread.getInstance().getLooper(), this);
    }

    public void startIfNeeded() {
        if (ConnectionUtils.isWifiConnected(mContext)) {
            mHandler.sendEmptyMessageDelayed(MSG_RESTART_DOWNLOAD, DELAY_MS_TO_CHECK_NETWORK);
        }
        // The null check keeps repeated startIfNeeded calls from registering a second receiver.
        if (mNetworkChangeReceiver == null) {
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            try {
                mContext.registerReceiver(mNetworkChangeReceiver, new IntentFilter(CONNECTIVITY_CHANGE_ACTION));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void stop() {
        if (mNetworkChangeReceiver != null) {
            try {
                mContext.unregisterReceiver(mNetworkChangeReceiver);
                // Cleared only after a successful unregister, so a later startIfNeeded registers a
                // fresh receiver.
                mNetworkChangeReceiver = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        restartDownload();
        // Returning true tells Handler the message was consumed, so its own handleMessage is not
        // called.
        return true;
    }

    private void restartDownload() {
        // Re-checked because the network may have changed during the delay; without Wi-Fi the pass
        // does nothing and waits for the next broadcast.
        if (ConnectionUtils.isWifiConnected(mContext)) {
            synchronized (mLock) {
                // Filters by error id NO, NO_NETWORK or TIMEOUT and by state id not SUCCESS, PAUSE
                // or DELETE, so finished, paused and deleted downloads are not picked up.
                List<DownloadInfo> noNetworkDownloads = new Select()
                        .from(DownloadInfo.class)
                        .where(DownloadInfo_Table.errorId.in(Downloads.Error.NO.id, Downloads.Error.NO_NETWORK.id,
                                Downloads.Error.TIMEOUT.id))
                        .where(DownloadInfo_Table.stateId.notIn(Downloads.State.SUCCESS.id, Downloads.State.PAUSE.id,
                                Downloads.State.DELETE.id))
                        .queryList();
                if (!noNetworkDownloads.isEmpty()) {
                    for (DownloadInfo di : noNetworkDownloads) {
                        if (!TextUtils.isEmpty(di.getUri())) {
                            // Skipping uris DownloadManager reports as downloading avoids a second
                            // transfer for the same uri when broadcasts repeat.
                            if (!DownloadManager.getInstance().isDownloading(di.getUri())) {
                                // The request is rebuilt from the stored row's uri, extra, tag,
                                // file path and size.
                                DownloadManager.Request request = new DownloadManager.Request();
                                request.setUri(di.getUri());
                                request.setExtra(di.getExtra());
                                request.setTag(di.getTag());
                                request.setFilePath(di.getFilePath());
                                request.setSize(di.getSize());

                                LogUtil.logDebug(TAG, "WiFi connected, restart: " + di.toString());
                                DownloadManager.getInstance().start(request, null);
                            }

                        }
                    }
                }
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Debounce: only the last connectivity change within the delay triggers a restart check
            if (mHandler.hasMessages(MSG_RESTART_DOWNLOAD)) {
                mHandler.removeMessages(MSG_RESTART_DOWNLOAD);
            }
            mHandler.sendEmptyMessageDelayed(MSG_RESTART_DOWNLOAD, DELAY_MS_TO_CHECK_NETWORK);
        }
    }
}
