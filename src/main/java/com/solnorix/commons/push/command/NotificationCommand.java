/*
 * Builds and posts an Android notification from values set through the nested Builder. execute
 * assembles it with the compat builder and, when PushConfig has sound enabled or alwaysAlert is
 * set, applies either the custom sound or all defaults. attachIntents then wires click and dismiss
 * broadcasts that carry the message, and postNotification shows it while temporarily raising the
 * notification volume. The static helpers also work on their own with a caller-supplied
 * notification and id.
 */
package com.solnorix.commons.push.command;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.config.PushConfig;
import com.solnorix.utils.MainThread;

public class NotificationCommand implements PushCommand {

    private Context context;
    private PushMessage message;
    private int id;
    /**
     * When true, the notification alerts even if PushConfig reports sound disabled.
     */
    private boolean alwaysAlert = false;
    private int icon;
    private String title;
    private String text;
    private Uri soundUri = null;
    /**
     * Post time in milliseconds; zero or negative means the current time, and it is applied only
     * on the alerting path.
     */
    private long when;

    /**
     * Private, so instances come only from Builder.build.
     */
    private NotificationCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        boolean sound = PushConfig.getInstance().isSoundEnabled();

        NotificationCompat.Builder builder = createBuilder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text);

        // Sound, defaults and the post time are set only when the global setting or alwaysAlert
        // allows; otherwise none of them is requested.
        if (sound || this.alwaysAlert) {
            if (null != soundUri) {
                builder.setSound(soundUri);
            } else {
                // Without a custom URI, DEFAULT_ALL asks for default sound, vibration and lights.
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            // Example: when 0 falls back to System.currentTimeMillis().
            builder.setWhen(when > 0 ?when:System.currentTimeMillis());
        }
        Notification notification = builder.getNotification();
        // Passing a null intent makes attachIntents create a fresh click intent.
        attachIntents(context, notification, null, message, id);
        postNotification(context, notification, id);
    }

    public static NotificationCompat.Builder createBuilder(Context context) {
        return new NotificationCompat.Builder(context)
                .setAutoCancel(true);
    }

    public static Notification attachIntents(Context context, Notification notification,
                                             Intent intent, PushMessage message, int id) {
        // The action is forced to MESSAGE_CLICKED whether the intent is new or supplied.
        if (intent == null) {
            intent = new Intent("com.solnorix.action.MESSAGE_CLICKED");
        } else {
            intent.setAction("com.solnorix.action.MESSAGE_CLICKED");
        }
        // A receiver's filter must list this package-name category to match the broadcast.
        intent.addCategory(context.getPackageName());
        if (message != null) {
            intent.putExtra("extra_key_content", message);
        }
        // With request code id and FLAG_UPDATE_CURRENT, a later call using the same id updates
        // this pending intent's extras instead of adding another.
        notification.contentIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The delete intent copies the click intent's category and extras but uses request code id
        // + 1; for example, id 5 gives click code 5 and delete code 6.
        Intent newintent = new Intent(intent);
        newintent.setAction("com.solnorix.action.MESSAGE_CANCELLED");
        notification.deleteIntent = PendingIntent.getBroadcast(context, id + 1, newintent, PendingIntent.FLAG_UPDATE_CURRENT);
        return notification;
    }

    // Raises the notification volume to max while posting in normal ringer mode, restoring it after 5 seconds
    public static void postNotification(Context context, Notification notification, int id) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final int origVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        final int ringermode = audioManager.getRingerMode();
        // Silent and vibrate modes leave the volume untouched.
        boolean unvibrate = (ringermode == AudioManager.RINGER_MODE_SILENT ||
                ringermode == AudioManager.RINGER_MODE_VIBRATE);
        // Volume is raised only in normal ringer mode and only when not already at max; for
        // example, origVolume 3 with max 7 sets 7 and later restores 3.
        final boolean needsetvolum = (!unvibrate && (origVolume != maxVolume));
        if (needsetvolum) {
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxVolume, 0);
        }
        notificationManager.notify(id, notification);
        if (needsetvolum) {
            // The restore runs on the main thread after 5000 ms, returning to the volume captured
            // before the change.
            MainThread.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, origVolume, 0);
                }
            }, 5 * 1000L);
        }
    }

    /**
     * Collects settings for NotificationCommand. The icon defaults to PushConfig's icon resource
     * read when the Builder is created, title and text to empty strings, and id to 0.
     */
    public static class Builder {

        private Context context;
        private Uri soundUri;
        private int icon = PushConfig.getInstance().getIconRes();
        private String title = "";
        private String text = "";
        private PushMessage message;
        private Boolean alwaysAlert = false;
        private long when;
        private int id = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public void setSoundUri(Uri soundUri) {
            this.soundUri = soundUri;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setMessage(PushMessage message) {
            this.message = message;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAlwaysAlert(boolean alwaysAlert) {
            this.alwaysAlert = alwaysAlert;
        }

        /**
         * Copies every field into a new command, so later Builder setter calls don't affect a
         * command already built.
         */
        public NotificationCommand build() {
            NotificationCommand notificationCommand = new NotificationCommand(context);
            notificationCommand.icon = this.icon;
            notificationCommand.title = this.title;
            notificationCommand.text = this.text;
            notificationCommand.id = this.id;
            notificationCommand.message = this.message;
            notificationCommand.alwaysAlert = this.alwaysAlert;
            notificationCommand.soundUri = this.soundUri;
            notificationCommand.when = this.when;
            return notificationCommand;
        }
    }
}
