/*
 * Loads the list of pending work-order tasks from the ticket host as a List of
 * WorkTaskTodoListItem, without a progress dialog.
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

/**
 * 工单接单待办事项列表
 */
public class PendingTaskListTask extends BaseAppTask<List<WorkTaskTodoListItem>> {

    public PendingTaskListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken keeps the WorkTaskTodoListItem element type. ConsignorVisitListTask
        // declares the same type for a different host.
        return new TypeToken<List<WorkTaskTodoListItem>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Other task-level calls, such as accept, finish, sign and detail, share the
        // /ticket/mobile/task prefix.
        return "/ticket/mobile/task/pending-task-list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
