package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * Fetches pending ticket tasks from the ticket host as a String, with no progress dialog and a
 * fixed silent mode.
 */
public class TicketPendingTask extends BaseAppTask<String> {

    public TicketPendingTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return String.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The result is a String, unlike PendingTaskListTask, which reads a typed list from the
        // same prefix.
        return "/ticket/mobile/task/ticket-pending-task";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    /**
     * Returns 6 for every instance. This is the only task shown here that overrides getSilentMode.
     */
    @Override
    public int getSilentMode() {
        return 6;
    }
}
