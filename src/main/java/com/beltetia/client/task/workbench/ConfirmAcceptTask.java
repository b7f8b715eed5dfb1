/*
 * Confirms acceptance of a work-order task on the ticket host. The response is typed as a String
 * and the progress dialog is turned off.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单-确认接单
 */
public class ConfirmAcceptTask extends BaseAppTask<String> {

    public ConfirmAcceptTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // For a non-generic type the TypeToken yields the same Type as String.class.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Shares the /ticket/mobile/task prefix with the other task-state calls, such as finish,
        // sign and close.
        return "/ticket/mobile/task/confirm-accept-task";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
