package com.solnorix.downloader1.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnorix.downloader1.DownloadController;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.model.DownloadInfo2;

/**
 * Handles the notification buttons: "switch" pauses a running download or resumes a paused one,
 * "stop" removes the download.
 */
public class NotificationOperationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("id", -1);
        if (id < 0) {
            return;
        }
        if ("stop".equals(intent.getAction())) {
            DownloadController.delete(context, id);
        } else if ("switch".equals(intent.getAction())) {
            DownloadInfo2 info = DownloadController.queryInfo(context, id);
            if (info == null) {
                return;
            }
            if (info.getControl() == Downloads.Control.PAUSE || !info.isDownloading()) {
                DownloadController.update(context, id, null);
            } else {
                DownloadController.pause(context, id);
            }
        }
    }
}
