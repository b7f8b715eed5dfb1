/*
 * Forwards every plugin event to a wrapped listener and adds a loading dialog and toasts for
 * download events only. A null listener is replaced by the no-op adapter. Dialog and toast work is
 * posted through MainThread, while forwarding happens on the caller's thread, so the wrapped
 * listener can be called before the UI change has run. Start and install events pass straight
 * through with no UI. The dialog is built lazily from the provider, falling back to a plain
 * LoadingDialog.
 */
package com.solnorix.plugin.sdk.progress;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnorix.plugin.sdk.ErrorCode;
import com.solnorix.plugin.sdk.R;
import com.solnorix.plugin.sdk.dialog.DialogCreator;
import com.solnorix.plugin.sdk.dialog.LoadingDialog;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.MainThread;

/**
 * 在主线程中展示下载进度和提示，并转发插件事件回调
 */
public class ProgressNotifier implements PluginEventListener {

    private final Context context;
    private final PluginEventListener listener;
    private final DialogCreator provider;
    private LoadingDialog notifier;
    /**
     * started becomes true once the dialog has been shown and is not reset here. A later download
     * after a dismiss therefore updates the dialog's message but does not call show again.
     */
    private boolean started;
    /**
     * Starting at -1 lets the first progress report through, including one at 0%.
     */
    private int lastPercent = -1;

    public ProgressNotifier(Context context, PluginEventListener listener, DialogCreator provider) {
        this.context = context;
        this.provider = provider;
        this.listener = listener == null ? new PluginEventAdapter() : listener;
    }

    /**
     * Creates the dialog at most once: the provider's dialog if it returns one, otherwise a new
     * LoadingDialog. It is called only from runnables posted through MainThread.
     */
    private LoadingDialog getNotifier() {
        if (notifier == null) {
            if (provider != null) {
                notifier = provider.create();
            }
            if (notifier == null) {
                notifier = new LoadingDialog();
            }
        }

        return notifier;
    }

    @Override
    public void onStartStart(PluginInfo pluginInfo) {
        listener.onStartStart(pluginInfo);
    }

    @Override
    public void onStartSuccess(PluginInfo pluginInfo) {
        listener.onStartSuccess(pluginInfo);
    }

    @Override
    public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {
        listener.onStartFail(pluginInfo, errorCode, errorMsg);
    }

    @Override
    public void onDownloadStart(String packageName) {
        showProgress(context.getString(R.string.plugin_progress_download_start));
        listener.onDownloadStart(packageName);
    }

    private void showProgress(final String message) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getNotifier().setMessage(message);
                // Only the first message shows the dialog; later calls just replace its text.
                if (!started) {
                    started = true;
                    getNotifier().show();
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(String packageName, long current, long total) {
        // Multiplying by 100.0F first keeps the fraction, so current 512 of total 2048 gives 25
        // instead of 0. A total of 0 makes the float infinite or NaN, which the int cast turns
        // into Integer.MAX_VALUE or 0.
        int percent = (int) (100.0F * current / total);
        // A repeated percent is dropped for both the dialog and the wrapped listener, so the
        // listener does not see every progress report.
        if (lastPercent != percent) {
            lastPercent = percent;
            showProgress(context.getString(R.string.plugin_progress_download_progress_f, percent));
            listener.onDownloadProgress(packageName, current, total);
        }
    }

    @Override
    public void onDownloadSuccess(String packageName, PluginRequest pluginRequest) {
        // The dismiss and the toast are posted before forwarding, so they can still be pending
        // when the wrapped listener runs.
        dismissProgress();
        showToast(context.getString(R.string.plugin_progress_download_success));
        listener.onDownloadSuccess(packageName, pluginRequest);
    }

    private void dismissProgress() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getNotifier().dismiss();
            }
        });
    }

    private void showToast(final String message) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDownloadFail(String packageName, String errorCode, String errorMsg) {
        dismissProgress();
        // EMPTY_UPDATE_INFO gets its own message without the raw error. Any other code appends
        // errorMsg after ": ", and a null errorMsg appears as "null".
        if (TextUtils.equals(errorCode, ErrorCode.EMPTY_UPDATE_INFO.errorCode)) {
            // 远程服务器没有该插件
            showToast(context.getString(R.string.plugin_not_found_required_plugin));
        } else {
            showToast(context.getString(R.string.plugin_progress_download_fail) + ": " + errorMsg);
        }
        listener.onDownloadFail(packageName, errorCode, errorMsg);
    }

    @Override
    public void onInstallStart(PluginRequest pluginRequest) {
        listener.onInstallStart(pluginRequest);
    }

    @Override
    public void onInstallSuccess(PluginInfo pluginInfo) {
        listener.onInstallSuccess(pluginInfo);
    }

    @Override
    public void onInstallFail(PluginRequest pluginRequest, String errorCode, String errorMsg) {
        listener.onInstallFail(pluginRequest, errorCode, errorMsg);
    }
}
