/*
 * Lists employee visits to consignors from the COP host as a List of WorkTaskTodoListItem, with no
 * progress dialog.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.WorkTaskTodoListItem;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class ConsignorVisitListTask extends BaseAppTask<List<WorkTaskTodoListItem>> {

    public ConsignorVisitListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The item type is the same one PendingTaskListTask uses against the ticket host. The
        // TypeToken keeps that element type past erasure.
        return new TypeToken<List<WorkTaskTodoListItem>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Shares the /mobile/employee-consignor-visit prefix with VisitHistoryDetailTask, which
        // fetches one visit's detail.
        return "/mobile/employee-consignor-visit/list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

}
