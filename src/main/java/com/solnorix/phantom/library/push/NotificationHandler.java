// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Builds and posts the notifications of push messages that plugins receive, in the host's style.
 */
public interface NotificationHandler {

    /**
     * A notification builder with the host's look.
     */
    NotificationCompat.Builder createBuilder(Context context);

    /**
     * Attaches the host's intents to the notification, from the push message text.
     */
    void attachIntents(Notification notification, Intent contentIntent, String message, int priority);

    /**
     * Posts the notification.
     */
    void postNotification(Notification notification, int priority);
}
