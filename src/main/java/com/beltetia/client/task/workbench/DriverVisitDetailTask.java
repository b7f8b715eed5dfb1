/*
 * Fetches the detail of one past driver visit from the DOP host as a DriverVisitTaskInfo, without
 * a progress dialog. DriverVisitHistoryListTask lists those visits from the same host and path
 * prefix.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.DriverVisitTaskInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class DriverVisitDetailTask extends BaseAppTask<DriverVisitTaskInfo> {

    public DriverVisitDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // For a non-generic bean this TypeToken matches DriverVisitTaskInfo.class.
        return new TypeToken<DriverVisitTaskInfo>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.DOP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Shares the /mobile/driver-visit prefix with the history list path.
        return "/mobile/driver-visit/history-visit-detail";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
