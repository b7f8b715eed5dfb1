/*
 * Decides when to run plugin update and status checks, triggered by connectivity broadcasts and by
 * delayed requests from callers. Every trigger arrives as a message on a main-looper Handler.
 * Network changes are debounced by 5 s and scheduled requests by 3 s, and each new message
 * replaces a pending one of the same kind. updateIfNeeded calls update only when the minimum
 * interval has passed or the installed-plugin count has changed. update records that count and the
 * time, clears all pending messages and runs the checker on a background executor. The network
 * path skips the interval check: it calls update directly once a ping succeeds.
 */
package com.solnorix.plugin.sdk.autoupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.concurrent.BackgroundExecutor;
import com.solnorix.plugin.sdk.plugincenter.UpdateChecker;
import com.solnorix.plugin.sdk.pm.PackageEventListener;
import com.solnorix.plugin.sdk.track.PluginTracker;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.PingUtil;
import com.solnorix.utils.network.NetworkUtils;

import java.util.List;

/**
 * @desc 自动更新策略<br>
 */
public class AutoUpdateStrategy implements Handler.Callback {

    private static final String TAG = "PluginAutoUpdateStrategy";
    /**
     * Each message kind is debounced on its own, and cancelPendingUpdates removes all three
     * together.
     */
    private static final int MSG_NETWORK_CHANGE = 1000;
    private static final int MSG_UPDATE = 2000;
    private static final int MSG_UPDATE_WITH_COST_CHECK = 3000;

    private final UpdateChecker updater;
    private final PackageEventListener pluginManager;
    private final Context context;
    private final Handler handler;

    /**
     * Both fields start at 0. The first needUpdate therefore passes when device uptime exceeds the
     * interval, or when any plugin is installed.
     */
    private long installedCountAtUpdate;
    private long lastUpdateTimeMs;

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
     * once. This flag makes onNetworkChanged skip the first connected notification after
     * construction.
     */
    private boolean firstNetworkChange = true;

    public AutoUpdateStrategy(Context context, PackageEventListener pluginManager, UpdateChecker updater) {
        this.context = context;
        // Because the Handler is bound to the main looper, handleMessage and onNetworkChanged run
        // on the main thread whichever thread schedules the message.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.pluginManager = pluginManager;
        this.updater = updater;
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removing the pending message before re-sending debounces a burst of broadcasts.
                // Changes at 0 s, 2 s and 4 s produce a single onNetworkChanged at 9 s.
                if (handler.hasMessages(MSG_NETWORK_CHANGE)) {
                    handler.removeMessages(MSG_NETWORK_CHANGE);
                }
                handler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGE, 5000);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both update messages end in updateIfNeeded and differ only in log text and in being
        // debounced separately. Unknown codes are still reported as handled, because the method
        // returns true.
        switch (msg.what) {
            case MSG_NETWORK_CHANGE:
                onNetworkChanged();
                break;

            case MSG_UPDATE:
                LogUtil.logDebug(TAG, "plugin installed, update");
                updateIfNeeded();
                break;

            case MSG_UPDATE_WITH_COST_CHECK:
                LogUtil.logDebug(TAG, "plugin started, updateIfNeeded");
                updateIfNeeded();
                break;
        }

        return true;
    }

    /**
     * 更新插件列表
     */
    public synchronized void updateIfNeeded() {
        LogUtil.logDebug(TAG, "[updateIfNeeded] start");

        // needUpdate runs under this object's lock, and update is synchronized on the same lock.
        // The check and the recording of state therefore cannot interleave with an update started
        // from the background ping thread.
        if (needUpdate()) {
            update();
        }
    }

    /**
     * 根据距上次更新的时间间隔和已安装插件数判断是否需要更新
     *
     * @return 是否更新
     */
    private boolean needUpdate() {
        boolean need;

        // elapsedRealtime is monotonic and keeps counting during sleep, so changing the wall clock
        // does not shorten or stretch the interval.
        final long now = SystemClock.elapsedRealtime();
        if (now - lastUpdateTimeMs > getMinIntervalForAutoUpdate()) {
            need = true;

            PluginTracker.trackCheckUpdateFrom("beyond_min_interval");
            PluginTracker.trackCheckStatusFrom("beyond_min_interval");

            LogUtil.logDebug(TAG, "[needUpdate] true, beyond limit interval");
        } else {
            // Only counts are compared. Going from 3 plugins to 4 triggers an update, but swapping
            // one plugin for another leaves the count equal and does not.
            if (installedCountAtUpdate != pluginManager.getInstalledPlugins().size()) {
                need = true;

                PluginTracker.trackCheckUpdateFrom("installed_new_plugin");
                PluginTracker.trackCheckStatusFrom("installed_new_plugin");

                LogUtil.logDebug(TAG, "[needUpdate] true, installed new plugin");
            } else {
                need = false;

                LogUtil.logDebug(TAG, "[needUpdate] false");
            }
        }
        return need;
    }

    /**
     * The configured value is in milliseconds and is floored at 180000 (3 min). For example,
     * "60000" gives 180000, "600000" gives 600000, and an empty or non-numeric value gives 180000.
     */
    private long getMinIntervalForAutoUpdate() {
        long min = 0;

        final String interval = AppOnlineConfig.getInstance().getString("plugin_min_auto_update_interval");
        if (!TextUtils.isEmpty(interval)) {
            try {
                min = Long.parseLong(interval);

                LogUtil.logDebug(TAG, "[getMinIntervalForAutoUpdate] config interval: " + min);
            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.logVerbose(TAG, "[getMinIntervalForAutoUpdate] exception: " + e);
            }
        }

        final long threeMinutesInMillis = 180000;
        min = Math.max(min, threeMinutesInMillis);
        LogUtil.logDebug(TAG, "[getMinIntervalForAutoUpdate] interval: " + min);
        return min;
    }

    /**
     * 更新
     */
    public synchronized void update() {
        // The same raw list is handed to both checker calls on the background thread.
        final List plugins = pluginManager.getInstalledPlugins();
        if (plugins.isEmpty()) {
            LogUtil.logDebug(TAG, "[update] ignore, no installed plugins");
            return;
        }
        // 删除未执行的MSG
        cancelPendingUpdates();

        LogUtil.logDebug(TAG, "[update] start");

        // Count and time are recorded before the background work starts, so a check that later
        // fails still resets the interval.
        this.installedCountAtUpdate = plugins.size();
        this.lastUpdateTimeMs = SystemClock.elapsedRealtime();

        // Update check and download run before the status check, one after the other on the same
        // background task.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updater.checkUpdateAndDownload(plugins, null, false);
                updater.checkStatus(plugins);
            }
        });
    }

    /**
     * Both schedule methods wait 3 s and replace a pending message of their own kind. Both lead to
     * updateIfNeeded, so neither one forces an update.
     */
    public void scheduleUpdateIfNeeded() {
        if (handler.hasMessages(MSG_UPDATE_WITH_COST_CHECK)) {
            handler.removeMessages(MSG_UPDATE_WITH_COST_CHECK);
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_WITH_COST_CHECK, 3000);
    }

    public void scheduleUpdate() {
        if (handler.hasMessages(MSG_UPDATE)) {
            handler.removeMessages(MSG_UPDATE);
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 3000);
    }

    public void onNetworkChanged() {
        // A disconnect returns here without clearing firstNetworkChange, so the first connected
        // notification is still the one that gets skipped.
        if (!NetworkUtils.isNetworkConnected(context)) {
            LogUtil.logDebug(TAG, "no network, ignore");
            return;
        }
        if (firstNetworkChange) {
            LogUtil.logDebug(TAG, "first network change, ignore");
            firstNetworkChange = false;
            return;
        }

        LogUtil.logDebug(TAG, "network changed, start check");

        // The ping is a blocking network probe, so it runs off the main thread. update runs only
        // when ping returns a positive value, and only the update-check source is tracked on this
        // path.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 外网可达时才更新
                if (PingUtil.ping("www.baidu.com") > 0) {
                    PluginTracker.trackCheckUpdateFrom("network_change");
                    update();
                }
            }
        });
    }

    /**
     * 取消定时更新
     */
    private void cancelPendingUpdates() {
        // update calls this, so any update run drops pending triggers of all three kinds,
        // including a network change that is still waiting.
        handler.removeMessages(MSG_NETWORK_CHANGE);
        handler.removeMessages(MSG_UPDATE_WITH_COST_CHECK);
        handler.removeMessages(MSG_UPDATE);
    }
}
