/*
 * Turns download state into system notifications, throttled through a Handler on a shared app
 * looper. Callers pass a DownloadInfo2 to scheduleUpdate, which keeps at most one pending message
 * per download, keyed by a hashed notification id. When that message fires, handleMessage calls
 * updateNotification. For stopped, failed or errored downloads it cancels the notification;
 * otherwise it builds one step by step (builder, title and icons, progress, content info, then
 * actions and tap intent) and posts it. Large icons are cached per download id in a map guarded by
 * the instance lock. The stop and switch buttons send package-scoped broadcasts, handled by a
 * NotificationOperationReceiver registered in the constructor.
 */
package com.solnorix.downloader1.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnorix.thread.AppLooperProvider;
import com.solnorix.downloader.R;
import com.solnorix.downloader.utils.FileUtil;
import com.solnorix.downloader1.Downloads;
import com.solnorix.downloader1.model.DownloadInfo2;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own Handler.Callback, so delayed update messages come back into handleMessage on the
 * looper's thread.
 */
public class NotificationCenter implements Handler.Callback {
    private final Context context;
    private final NotificationManager notificationManager;

    /**
     * Keyed by download id; entries are added only when a drawable resolves to a BitmapDrawable
     * and are removed in cancelNotification.
     */
    private final Map<Long, Bitmap> bitmapCache;

    private final Handler handler;

    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    public NotificationCenter(Context context) {
        this.context = context;
        // Messages run on the looper from AppLooperProvider, not on the caller's thread, so
        // notifications are built there.
        this.handler = new Handler(AppLooperProvider.get().getLooper(), this);
        this.bitmapCache = new HashMap<>();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        initialize();
    }

    private void initialize() {
        registerReceivers();
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop");
        intentFilter.addAction("switch");
        // On API 33 and above the three-argument overload passes the not-exported flag; older
        // releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new NotificationOperationReceiver(), intentFilter,
                    FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new NotificationOperationReceiver(), intentFilter);
        }
    }

    /**
     * Synchronized to share the instance lock with loadLargeIcon, since both touch bitmapCache.
     */
    public synchronized void cancelNotification(long id) {
        LogUtil.logDebug("NotificationCenter", "[cancelNotification] " + id);
        bitmapCache.remove(id);
        int notifyId = notificationId(id);
        notificationManager.cancel(notifyId);
        // Dropping the pending message keeps a queued update from posting again the notification
        // that was just cancelled.
        if (handler.hasMessages(notifyId)) {
            handler.removeMessages(notifyId);
        }
    }

    /**
     * Maps the long id to an int through the hash of its decimal string, e.g. id 7 gives
     * "7".hashCode() = 55. The same int serves as notification id, message what and PendingIntent
     * request code.
     */
    private int notificationId(long id) {
        return String.valueOf(id).hashCode();
    }

    public void scheduleUpdate(DownloadInfo2 info, boolean instant) {
        final int notifyId = notificationId(info.getId());
        // While a message for this download is pending, later calls are dropped, so only the first
        // call's info object is carried; its state is read when the message runs. The delay is 50
        // ms when instant, else 500 ms.
        if (!handler.hasMessages(notifyId)) {
            Message msg = handler.obtainMessage();
            msg.what = notifyId;
            msg.obj = info;
            handler.sendMessageDelayed(msg, instant ? 50 : 500);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        // Messages whose obj is not a DownloadInfo2 are still consumed, since true is returned,
        // but nothing is updated.
        if (obj instanceof DownloadInfo2) {
            updateNotification((DownloadInfo2) obj);
        }
        return true;
    }

    private void updateNotification(DownloadInfo2 info) {
        LogUtil.logDebug("NotificationCenter", "[updateNotification] " + info.getId());
        // The toast comes before the cancel check, so an errored download gets the toast and loses
        // its notification in the same pass.
        showErrorToast(info);

        if (shouldCancel(info)) {
            return;
        }

        NotificationCompat.Builder builder = createBuilder(info);
        setTitleAndTicker(info, builder);
        setProgress(info, builder);
        // Order matters: setProgress writes the percent as content text, setContentInfoAndText
        // replaces it when paused, and setActionsAndIntent replaces it again on success.
        setContentInfoAndText(info, builder);
        setActionsAndIntent(info, builder);
        Notification notification = builder.build();
        // Posting under the same hashed id replaces the earlier notification for this download
        // instead of adding a new one.
        notificationManager.notify(notificationId(info.getId()), notification);
    }

    private void showErrorToast(DownloadInfo2 info) {
        if (info.isError()) {
            final String errorMsg = info.getErrorInfo().errorMsg;
            if (!TextUtils.isEmpty(errorMsg)) {
                // Posted to the main thread because updateNotification runs on the handler's
                // looper thread.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                context.getString(R.string.download_fail_prompt_format, errorMsg),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private boolean shouldCancel(DownloadInfo2 info) {
        long id = info.getId();
        // The notification is kept only when all four hold: no error, target control and current
        // control both ordered below STOP by id, and state not FAILED. If any one fails, it is
        // cancelled and no update is built.
        if (!(!info.isError()
                && info.getTargetControl().id < Downloads.Control.STOP.id
                && info.getControl().id < Downloads.Control.STOP.id
                && info.getState() != Downloads.State.FAILED)) {
            cancelNotification(id);
            return true;
        }
        return false;
    }

    private NotificationCompat.Builder createBuilder(DownloadInfo2 info) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // The start time is written back into info on first display, so later updates keep the
        // same timestamp instead of moving to the current time.
        if (info.startTime == 0) {
            info.startTime = System.currentTimeMillis();
        }

        builder.setWhen(info.startTime);
        // Swipe-dismissable by tap only once succeeded; marked ongoing while downloading.
        builder.setAutoCancel(info.getState() == Downloads.State.SUCCESS);
        builder.setOngoing(info.isDownloading());
        // Both fields are cleared here and filled later by setProgress and setContentInfoAndText.
        builder.setContentInfo(null);
        builder.setContentText(null);
        return builder;
    }

    private void setTitleAndTicker(DownloadInfo2 info, NotificationCompat.Builder builder) {
        // A paused download gets the pause title unless its state is EXCEPTION; that case falls to
        // the switch and uses the error message as ticker.
        if (info.getControl() == Downloads.Control.PAUSE && info.getState() != Downloads.State.EXCEPTION) {
            String title = context.getString(R.string.download_pause_titile_format, info.getName());
            builder.setContentTitle(title);
            builder.setTicker(title);
        } else {
            switch (info.getState()) {
                case EXCEPTION:
                    builder.setContentTitle(context.getString(R.string.download_pause_titile_format,
                            info.getName()));
                    builder.setTicker(info.getErrorInfo().errorMsg);
                    break;
                case FAILED:
                    builder.setContentTitle(context.getString(R.string.download_fail_prompt_format,
                            info.getName()));
                    builder.setTicker(info.getErrorInfo().errorMsg);
                    break;
                case SUCCESS:
                    final String success_title = context.getString(R.string.download_success_titile_format,
                            info.getName());
                    builder.setContentTitle(success_title);
                    builder.setTicker(success_title);
                    break;
                default:
                    String downloading = context.getString(R.string.download_running_titile_format,
                            info.getName());
                    builder.setContentTitle(downloading);
                    builder.setTicker(downloading);
                    break;
            }
        }

        builder.setSmallIcon(info.isDownloading() ? android.R.drawable.stat_sys_download :
                android.R.drawable.stat_sys_download_done);
        builder.setLargeIcon(loadLargeIcon(info));
    }

    /**
     * Reuses a cached bitmap unless it is missing or recycled, then looks the icon name up as a
     * drawable resource in this app's package; an empty name or an unknown resource gives null.
     * Only BitmapDrawable results are cached, so other outcomes are looked up again on the next
     * update.
     */
    private synchronized Bitmap loadLargeIcon(DownloadInfo2 info) {
        Bitmap largeIcon = bitmapCache.get(info.getId());
        if (largeIcon == null || largeIcon.isRecycled()) {
            int resId = 0;
            String packageName = context.getPackageName();
            String icon = info.getIconName();
            if (!TextUtils.isEmpty(icon)) {
                resId = context.getResources().getIdentifier(icon, "drawable", packageName);
            }
            if (resId == 0) {
                largeIcon = null;
            } else {
                Resources resources = context.getResources();
                Drawable d = resources.getDrawable(resId);
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    largeIcon = bd.getBitmap();
                    bitmapCache.put(info.getId(), largeIcon);
                }
            }
        }
        return largeIcon;
    }

    private void setProgress(DownloadInfo2 info, NotificationCompat.Builder builder) {
        long totalSize = info.getTotalSize();
        long progress = info.getDownloadedSize();

        // A succeeded download clears the bar by passing zero max and progress.
        if (info.getState() == Downloads.State.SUCCESS) {
            // 完成时不显示进度条
            builder.setProgress(0, 0, false);
        } else {
            if (totalSize > 0) {
                // The percent is computed in float and then truncated: 1,500 of 4,000 bytes gives
                // 37.5, then 37. With a total size of 0 or less, no bar or percent text is set.
                builder.setProgress(100, (int) (progress * 100f / totalSize), false);
                builder.setContentText((int) (progress * 100f / totalSize) + "%");
            }
        }
    }

    private void setContentInfoAndText(DownloadInfo2 info,
                                       NotificationCompat.Builder builder) {
        long totalSize = info.getTotalSize();
        // Uses the info's own content text when it is non-empty, else the formatted total size,
        // e.g. 3,145,728 bytes shows "3.00 MB". With no known size the field is null.
        String contentText = info.getContentInfo();
        if (TextUtils.isEmpty(contentText)) {
            if (totalSize > 0) {
                contentText = formatSize(totalSize);
            } else {
                contentText = null;
            }
        }
        builder.setContentInfo(contentText);

        // Replaces the percent text that setProgress put in the content text.
        if (info.getControl() == Downloads.Control.PAUSE) {
            builder.setContentText(context.getString(R.string.download_click_to_continue));
        }
    }

    private void setActionsAndIntent(DownloadInfo2 info, NotificationCompat.Builder builder) {
        PendingIntent intent;
        long totalBytes = info.getTotalSize();
        long currentBytes = info.getDownloadedSize();
        long id = info.getId();

        // Below API 16, or once succeeded, there is no big-text style and there are no
        // pause/resume or stop buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && info.getState() != Downloads.State.SUCCESS) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            if (totalBytes > 0) {
                style.bigText((int) (currentBytes * 100f / totalBytes) + "%");
            }
            builder.setStyle(style);

            boolean paused = info.getControl() == Downloads.Control.PAUSE;
            // The first button toggles: play icon and continue label when paused, pause icon and
            // label otherwise; both send the same switch broadcast.
            builder.addAction(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause
                    , paused ? context.getString(R.string.download_operation_continue) : context.getString(R.string.download_operation_pause)
                    , createSwitchIntent(id));


            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
                    context.getString(R.string.download_operation_stop), createStopIntent(id));
        }

        // On success the completion text is always set, but a tap opens the file with ACTION_VIEW
        // only when a MIME type was found; otherwise no content intent is attached.
        if (info.getState() == Downloads.State.SUCCESS) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            File downloadedFile = new File(info.getFilePath());
            String mimeType = FileUtil.getMimeType(downloadedFile);
            builder.setContentText(getCompletionText(mimeType));
            if (!TextUtils.isEmpty(mimeType)) {
                installIntent.setDataAndType(Uri.fromFile(downloadedFile), FileUtil.getMimeType(downloadedFile));
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = PendingIntent.getActivity(context, 0, installIntent, 0);
                builder.setContentIntent(intent);
            }
        } else if (info.getControl() == Downloads.Control.PAUSE) {
            // Tapping a paused download sends the same switch broadcast as the resume button.
            builder.setContentIntent(createSwitchIntent(id));
        } else {
            builder.setContentIntent(createDummyIntent());
        }
    }

    // Placeholder content intent for a running download
    private PendingIntent createDummyIntent() {
        // This action is not in the filter registered in registerReceivers, so the receiver here
        // does not react to the tap.
        Intent intent = new Intent();
        intent.setAction("com.solnorix.downloader1.notification.action.dummy");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, 0);
        return pendingIntent;
    }

    private PendingIntent createSwitchIntent(long id) {
        Intent intent = new Intent("switch");
        intent.putExtra("id", id);
        intent.setPackage(context.getPackageName());
        // The request code is the hashed id, so each download has its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the id extra. Stop and switch share the code but differ by
        // action, so they stay separate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationId(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private PendingIntent createStopIntent(long id) {
        Intent intent = new Intent("stop");
        intent.putExtra("id", id);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationId(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 格式化大小
     *
     * @param size : 待格式化的值
     * @return ：对应的单位文本
     */
    private String formatSize(long size) {
        // Thresholds are powers of 1024: 1,536 gives "1.50 KB", and 512 gives "512 B".
        if (size >= 1024 * 1024) {
            return String.format("%.2f MB", size * 1f / 1024 / 1024);
        } else if (size >= 1024) {
            return String.format("%.2f KB", size * 1f / 1024);
        } else {
            return String.format("%d B", size);
        }
    }

    private String getCompletionText(String mimeType) {
        // Only the APK MIME type gets the click-to-install text; any other type, null included,
        // gets the other string.
        if ("application/vnd.android.package-archive".equals(mimeType)) {
            return context.getString(R.string.download_success_operation_click_to_install);
        } else {
            return context.getString(R.string.download_success_operation_no);
        }
    }
}
