/*
 * Handles an order-grab push on arrival. It records a receive event, plays the "succeed" sound,
 * builds a notification from the message's title and text, and broadcasts the action
 * com.has.newTask.push.message with no extras.
 */
package com.beltetia.client.push;

import android.content.Intent;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.NotificationCommand;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.command.parser.CommandParser;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.util.SoundPlayer;
import com.beltetia.client.util2.AppUtils;

/**
 * 抢单推送信息构造器
 */
public class TicketCommandParser extends CommandParser {

    @Override
    public PushCommand parse(PushMessage message) {

        PushEventTracker.trackReceive("ticket");

        //播放提示音
        SoundPlayer.getInstance().play("succeed");

        NotificationCommand.Builder builder = new NotificationCommand.Builder(DiesApplication.getContext());
        builder.setTitle(message.getTitle());
        builder.setText(message.getMsg());
        // The long message id is cast to int, keeping only its low 32 bits, so ids that differ
        // only above those bits map to the same notification id. The same int is added to the
        // app's notification id list.
        builder.setId((int) message.getId());
        AppUtils.getNotificationIds().add((int) message.getId());
        builder.setMessage(message);

        Intent intent = new Intent();
        intent.setAction("com.has.newTask.push.message");
        DiesApplication.getContext().sendBroadcast(intent);

        return builder.build();
    }

}
