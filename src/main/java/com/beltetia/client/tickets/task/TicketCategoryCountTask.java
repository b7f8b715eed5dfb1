/*
 * Fetches a map of ticket counts by category key from the WORKSP_API business line host without a
 * progress dialog. TicketCountManager subclasses it anonymously to receive the result.
 */
package com.beltetia.client.tickets.task;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TicketCategoryCountTask extends BaseAppTask<Map<String, Integer>> {

    public TicketCategoryCountTask() {
        // No activity is attached, so the task can run from the manager outside any screen.
        super(null);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<Map<String, Integer>>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.WORKSP_API;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/ticket/category-count";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    public BaseTask<Map<String, Integer>> startFetch() {
        // The request carries an empty parameter map.
        return super.execute(new HttpTask(new HashMap<>()));
    }

    @Override
    public int getSilentMode() {
        return 6;
    }
}
