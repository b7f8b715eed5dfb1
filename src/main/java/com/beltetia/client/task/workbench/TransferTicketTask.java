/*
 * Hands a work-order task over to another person on the ticket host, with a Void result. Like the
 * employee search, it extends BaseTask directly, so BaseAppTask's behaviour does not apply.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

/**
 * 工作单-转交其人
 */
public class TransferTicketTask extends BaseTask<Void> {

    public TransferTicketTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The search path adds a /transfer/ segment; this action path uses transfer-task instead.
        return "/ticket/mobile/task/transfer-task";
    }
}
