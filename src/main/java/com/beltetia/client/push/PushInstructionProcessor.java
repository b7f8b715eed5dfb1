/*
 * For each push group key, registers the parser that builds a command on arrival and the launcher
 * that handles clicks on its notification. Five groups are wired: acr, ticket, ticketETC, mcs and
 * ticket_notice. No instruction processors are registered; that hook only logs.
 */
package com.beltetia.client.push;

import com.solnorix.commons.push.processor.AbstractPushProcessor;
import com.solnorix.commons.push.processor.ClassifyPushProcessor;
import com.solnorix.utils.LogUtil;

public class PushInstructionProcessor extends AbstractPushProcessor {

    @Override
    public void registerBizProcessors(ClassifyPushProcessor processor) {
        // Each key is the same string its parser and launcher pass to PushEventTracker. The
        // exception is ticket_notice, whose parser and launcher record no events.
        processor.addCommandParser("acr", new AcrCommandParser());
        processor.addPageLauncher("acr", new InvoiceDetailPushHandler());


        processor.addCommandParser("ticket", new TicketCommandParser());
        processor.addPageLauncher("ticket", new TicketPushHandler());

        processor.addCommandParser("ticketETC", new TicketEtcCommandParser());
        processor.addPageLauncher("ticketETC", new TicketEtcPushHandler());


        processor.addCommandParser("mcs", new McsCommandParser());
        processor.addPageLauncher("mcs", new McsPushHandler());


        processor.addCommandParser("ticket_notice", new TicketNoticeCommandParser());
        processor.addPageLauncher("ticket_notice", new TicketNoticePushHandler());

    }

    @Override
    public void registerInstructionProcessors(ClassifyPushProcessor processor) {
        LogUtil.logDebug("initInsructionProcessor");
    }
}
