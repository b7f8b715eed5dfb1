/*
 * Turns an invoice push message into a notification command carrying the message's title and text,
 * after recording a receive event for the "acr" group.
 */
package com.beltetia.client.push;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.NotificationCommand;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.command.parser.CommandParser;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.util2.AppUtils;

/**
 * 开票推送信息构造器
 */
public class AcrCommandParser extends CommandParser {
    @Override
    public PushCommand parse(PushMessage message) {
        PushEventTracker.trackReceive("acr");
        NotificationCommand.Builder builder = new NotificationCommand.Builder(DiesApplication.getContext());
        builder.setTitle(message.getTitle());
        builder.setText(message.getMsg());
        // The id is this class's hash code, so every acr push uses the same notification id, and a
        // newer one takes the place of the previous one. That id is also added to the app's
        // notification id list.
        builder.setId(AcrCommandParser.class.hashCode());
        AppUtils.getNotificationIds().add(AcrCommandParser.class.hashCode());
        builder.setMessage(message);

        return builder.build();
    }
}
