/*
 * Searches employees that a work-order task can be handed over to, on the ticket host, as a List
 * of WorkOrderTransferEmployee. It extends the httptask BaseTask directly rather than BaseAppTask.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.WorkOrderTransferEmployee;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 工作单-转交他人员工搜索列表
 */
public class TransferEmployeeSearchTask extends BaseTask<List<WorkOrderTransferEmployee>> {

    public TransferEmployeeSearchTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken keeps WorkOrderTransferEmployee as the element type past erasure.
        return new TypeToken<List<WorkOrderTransferEmployee>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Sits under /ticket/mobile/task/transfer. TransferTicketTask performs the hand-over on
        // the neighbouring transfer-task path.
        return "/ticket/mobile/task/transfer/search-employee";
    }
}
