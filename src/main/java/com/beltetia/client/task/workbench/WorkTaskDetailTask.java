/*
 * Fetches one work-order task's detail from the ticket host as a WorkTaskDetail, with the progress
 * dialog turned off.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.WorkTaskDetail;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class WorkTaskDetailTask extends BaseAppTask<WorkTaskDetail> {

    public WorkTaskDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken for the non-generic WorkTaskDetail gives the same Type as
        // WorkTaskDetail.class.
        return new TypeToken<WorkTaskDetail>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This is the task-level detail. The order-level detail is fetched by TicketDetailTask
        // from /ticket/mobile/order.
        return "/ticket/mobile/task/get-task-detail";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

}
