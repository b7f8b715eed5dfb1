/*
 * Fetches one work order's detail from the ticket host as a WorkOrderDetail. It keeps the base
 * class's progress dialog setting.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.WorkOrderDetail;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单-工作单详情
 */
public class TicketDetailTask extends BaseAppTask<WorkOrderDetail> {

    public TicketDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A plain Class is enough for the non-generic WorkOrderDetail bean.
        return WorkOrderDetail.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path is under /ticket/mobile/order, while task-level detail uses
        // /ticket/mobile/task, as in WorkTaskDetailTask.
        return "/ticket/mobile/order/get-ticket-detail";
    }
}
