/*
 * Handles an ETC order-grab push on arrival. It records a receive event, builds a notification
 * from the message's id, title and text, and posts a "new_strive_order" event to the main thread.
 * When the order voice preference is on, the notification always alerts and plays a sound from an
 * android.resource URI built from this package name and a fixed numeric resource id.
 */
package com.beltetia.client.push;

import android.net.Uri;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.NotificationCommand;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.command.parser.CommandParser;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.MainThread;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.helper.StriveOrderVoicePrefs;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.util2.AppUtils;

/**
 * ETC 抢单推送信息构造器
 */
public class TicketEtcCommandParser extends CommandParser {

    @Override
    public PushCommand parse(PushMessage message) {

        PushEventTracker.trackReceive("ticketETC");

        NotificationCommand.Builder builder = new NotificationCommand.Builder(DiesApplication.getContext());
        builder.setTitle(message.getTitle());
        builder.setText(message.getMsg());
        builder.setId((int) message.getId());
        AppUtils.getNotificationIds().add((int) message.getId());
        builder.setMessage(message);
        // The preference is read on every push, so changing it affects the next notification.
        if (StriveOrderVoicePrefs.isStriveOrderVoiceEnabled()) {
            builder.setAlwaysAlert(true);
            builder.setSoundUri(Uri.parse("android.resource://" + AppContext.getContext().getPackageName() + "/2131230724"));
        }
        // Posted rather than dispatched directly, so listeners run on the main thread whatever
        // thread parse runs on.
        MainThread.postToMainThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.getInstance().dispatch("new_strive_order", null);
            }
        });


        return builder.build();
    }

}
