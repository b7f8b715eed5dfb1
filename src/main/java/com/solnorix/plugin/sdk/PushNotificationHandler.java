/*
 * Adapts the plugin core's notification hooks to the shared push NotificationCommand helpers: it
 * creates builders, attaches intents from a parsed push message and posts notifications. init
 * installs it on the core config with the application context, which attachIntents and
 * postNotification use. createBuilder uses the context it is given instead.
 */
package com.solnorix.plugin.sdk;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.NotificationCommand;
import com.solnorix.commons.push.parser.PushMessageJsonParser;
import com.solnorix.phantom.library.push.NotificationHandler;

import org.json.JSONException;

public class PushNotificationHandler implements NotificationHandler {
    private final Context context;

    public PushNotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public NotificationCompat.Builder createBuilder(Context context) {
        return NotificationCommand.createBuilder(context);
    }

    @Override
    public void attachIntents(Notification notification, Intent contentIntent,
                              String message, int priority) {
        // A message that fails JSON parsing is only printed, pmessage stays null, and the intents
        // are still attached with that null message.
        PushMessage pmessage = null;
        try {
            PushMessageJsonParser pushMessageJsonParser = new PushMessageJsonParser();
            pmessage = pushMessageJsonParser.parse2(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NotificationCommand.attachIntents(context, notification, contentIntent, pmessage, priority);
    }

    @Override
    public void postNotification(Notification notification, int priority) {
        NotificationCommand.postNotification(context, notification, priority);
    }
}
