/*
 * Signs in to a work-order task on the ticket host. The response is typed as a String and no
 * progress dialog is shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 工作单-任务签到
 */
public class TaskSignTask extends BaseAppTask<String> {

    public TaskSignTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Gives the same Type as String.class; the TypeToken form carries no extra information
        // here.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Shares the /ticket/mobile/task prefix with the accept, finish and close calls.
        return "/ticket/mobile/task/task-sign";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
