/*
 * Fetches the record trail of a work-order task from the ticket host as a List of
 * WorkOrderTaskRecord. It extends BaseTask from the httptask library directly, not BaseAppTask.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.WorkOrderTaskRecord;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 工作单轨迹
 */
public class TaskRecordListTask extends BaseTask<List<WorkOrderTaskRecord>> {

    public TaskRecordListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken keeps the WorkOrderTaskRecord element type.
        return new TypeToken<List<WorkOrderTaskRecord>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/task/get-task-record";
    }
}
