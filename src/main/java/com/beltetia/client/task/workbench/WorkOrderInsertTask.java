/*
 * Creates a new work order on the ticket host. The response is typed as a String and no progress
 * dialog is shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单-新增工作单
 */
public class WorkOrderInsertTask extends BaseAppTask<String> {

    public WorkOrderInsertTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Returns String.class directly, where several sibling tasks build an equivalent
        // TypeToken.
        return String.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path is under /ticket/mobile/order, like the ticket detail and close-reason calls.
        return "/ticket/mobile/order/work-order-insert";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

}
