/*
 * Handles a ticket-notice push on arrival. It builds a notification from the message, broadcasts
 * the new-task action with the extra type_ticket_notice, and asks TicketCountManager to reload
 * counts. It records no receive event and does not add its id to the app's notification id list.
 */
package com.beltetia.client.push;

import android.content.Intent;
import android.net.Uri;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.NotificationCommand;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.command.parser.CommandParser;
import com.solnorix.utils.AppContext;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.helper.StriveOrderVoicePrefs;
import com.beltetia.client.tickets.TicketCountManager;

public class TicketNoticeCommandParser extends CommandParser{

    @Override
    public PushCommand parse(PushMessage message) {
        NotificationCommand.Builder builder = new NotificationCommand.Builder(DiesApplication.getContext());
        builder.setTitle(message.getTitle());
        builder.setText(message.getMsg());
        builder.setId((int) message.getId());
        builder.setMessage(message);
        // Same voice check as the ETC parser, but the sound URI uses a different fixed resource
        // id.
        if (StriveOrderVoicePrefs.isStriveOrderVoiceEnabled()) {
            builder.setAlwaysAlert(true);
            builder.setSoundUri(Uri.parse("android.resource://" + AppContext.getContext().getPackageName() + "/2131230725"));
        }

        Intent intent = new Intent();
        intent.setAction("com.has.newTask.push.message");
        // The action matches the one TicketCommandParser broadcasts; this extra is the only thing
        // that sets the two broadcasts apart.
        intent.putExtra("type_ticket_notice", "ticket_notice");
        DiesApplication.getContext().sendBroadcast(intent);
        TicketCountManager.getInstance().loadCounts(true);
        return builder.build();
    }
}
