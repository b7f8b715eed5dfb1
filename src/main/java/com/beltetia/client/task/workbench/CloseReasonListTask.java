/*
 * Loads the list of reasons a work order can be closed with, from the ticket host. The result is
 * an ArrayList of CloseReason and no progress dialog is shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.CloseReason;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 工作单-获取关闭原因列表
 */
public class CloseReasonListTask extends BaseAppTask<ArrayList<CloseReason>> {

    public CloseReasonListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken keeps the CloseReason element type past erasure. This task names ArrayList
        // where the other list tasks name List, and the generic parameter of BaseAppTask matches
        // it.
        return new TypeToken<ArrayList<CloseReason>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/order/get-close-reason-list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
