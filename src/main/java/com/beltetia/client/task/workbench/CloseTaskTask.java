/*
 * Closes a work-order task on the ticket host and expects a Void result. It does not override
 * isShowProgressDialog, so it keeps whatever BaseAppTask returns.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单-关闭任务
 */
public class CloseTaskTask extends BaseAppTask<Void> {

    public CloseTaskTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/task/close-task";
    }
}
