/*
 * Fetches work-order counts, such as the to-do count, as a String from the WORKSP_API host, with
 * the progress dialog off.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单，待办数量等
 */
public class TicketCountTask extends BaseAppTask<String> {

    public TicketCountTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path omits the ticket service prefix used by the TICKET-host tasks, because it
        // targets the WORKSP_API host.
        return "/mobile/ticket/count";
    }

    @Override
    public Type getResultType() {
        // The count comes back as a String, so callers must parse it themselves if they need a
        // number.
        return String.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.WORKSP_API;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
