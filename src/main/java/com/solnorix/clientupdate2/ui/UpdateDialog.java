/*
 * Shows download progress for one app tag as an ongoing notification rather than a window, driven
 * by DownloadListener2 events. show and dismiss switch a showing flag, and update draws only while
 * it is set and an UpdateInfo is present, so setUpdateInfo and show must come before events
 * appear. Progress redraws are limited to percent changes, and success, removal, cancel or failure
 * remove the notification.
 */
package com.solnorix.clientupdate2.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solnorix.clientupdate.R;
import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.clientupdate2.download.DownloadListener2;
import com.solnorix.downloader.provider.DownloadInfo;

/**
 * Shows the progress of an update download. It lives in the notification bar, so it needs no
 * screen and survives the screen that started the update.
 */
public class UpdateDialog implements DownloadListener2 {
    private static final String CHANNEL_ID = "client_update";

    private final Context context;
    private final String appTag;
    private final NotificationManager notificationManager;
    private UpdateInfo updateInfo;
    private boolean showing;
    /**
     * -1 matches no real percent, so the first progress event after show or resume always redraws.
     */
    private int lastPercent = -1;

    public UpdateDialog(Context context, String appTag) {
        // The application context keeps this object from holding the screen that created it.
        this.context = context.getApplicationContext();
        this.appTag = appTag;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later shows no notification without a channel, so a low-importance channel
        // is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public synchronized void show() {
        showing = true;
        lastPercent = -1;
        update(0, 0, context.getString(R.string.update_waiting));
    }

    public synchronized void dismiss() {
        showing = false;
        if (notificationManager != null) {
            notificationManager.cancel(notificationId());
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private int notificationId() {
        // The id comes from the app tag, so each tag has its own notification and dismiss cancels
        // the same one that update posted.
        return ("update_" + appTag).hashCode();
    }

    private void update(long downloaded, long total, String text) {
        if (!showing || notificationManager == null || updateInfo == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.update_downloading_format, updateInfo.getVersionName()))
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (total > 0) {
            // For example 3 MB of 12 MB gives 25; a total of zero or less shows an indeterminate
            // bar instead.
            builder.setProgress(100, (int) (downloaded * 100 / total), false);
        } else {
            builder.setProgress(0, 0, true);
        }
        notificationManager.notify(notificationId(), builder.build());
    }

    @Override
    public void onDownloadStart(UpdateInfo info, DownloadInfo downloadInfo) {
        update(0, 0, context.getString(R.string.update_waiting));
    }

    @Override
    public void onDownloadCancel(UpdateInfo info, DownloadInfo downloadInfo) {
        dismiss();
    }

    @Override
    public synchronized void onDownloadProgress(UpdateInfo info, long downloadedSize, long totaledSize, DownloadInfo downloadInfo) {
        // Example: 512 of 1000 bytes gives 51, and further events still at 51 are skipped.
        int percent = totaledSize > 0 ? (int) (downloadedSize * 100 / totaledSize) : 0;
        // One refresh per percent is enough for the bar.
        if (percent != lastPercent) {
            lastPercent = percent;
            update(downloadedSize, totaledSize, percent + "%");
        }
    }

    @Override
    public void onDownloadPause(UpdateInfo info, DownloadInfo downloadInfo) {
        // A pause shows the paused text with an indeterminate bar, since no sizes are passed.
        update(0, 0, context.getString(R.string.update_paused));
    }

    @Override
    public void onDownloadResume(UpdateInfo info, DownloadInfo downloadInfo) {
        // Resetting the percent makes the next progress event redraw over the paused text even if
        // the percent is unchanged.
        lastPercent = -1;
    }

    @Override
    public void onDownloadWait(UpdateInfo info, DownloadInfo downloadInfo) {
        update(0, 0, context.getString(R.string.update_waiting));
    }

    @Override
    public void onDownloadSuccess(UpdateInfo info, DownloadInfo downloadInfo) {
        dismiss();
    }

    @Override
    public void onDownloadRemove(UpdateInfo info, DownloadInfo downloadInfo) {
        dismiss();
    }

    @Override
    public void onDownloadFail(UpdateInfo info, String errorCode, Throwable t, DownloadInfo downloadInfo) {
        dismiss();
        // The notification is removed before the failure toast is shown.
        com.solnorix.widget.toast.ToastHelper.getInstance().show(R.string.update_download_failed);
    }
}
