/*
 * Confirms that a work-order task is finished, on the ticket host. The response is typed as a
 * String and the progress dialog is off.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单-确认完成
 */
public class ConfirmFinishTask extends BaseAppTask<String> {

    public ConfirmFinishTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Equivalent to returning String.class, since String has no type parameters to preserve.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Only this path and the class name differ from ConfirmAcceptTask.
        return "/ticket/mobile/task/confirm-finish-task";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
