/*
 * Requests the detail of one logistics park from the park-info/detail path on the SSO host and
 * declares LogisticsParkInfo as its result type, leaving the request and callbacks to BaseAppTask.
 */
package com.beltetia.client.enterprice_collect.task;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.enterprice_collect.bean.LogisticsParkInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 获取园区详情
 */
public class LogisticsParkInfoTask extends BaseAppTask<LogisticsParkInfo> {

    public LogisticsParkInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return LogisticsParkInfo.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.SSO;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/special-company/park-info/detail";
    }

    @Override
    protected boolean isShowProgressDialog() {
        // Returning false opts this request out of a progress dialog.
        return false;
    }
}
