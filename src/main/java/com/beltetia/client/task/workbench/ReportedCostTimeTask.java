/*
 * Queries how long a report took, from the OA host. The value is returned as a String rather than
 * a number, and the progress dialog is shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 获取汇报耗时
 */
public class ReportedCostTimeTask extends BaseAppTask<String> {

    public ReportedCostTimeTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Same Type as String.class, because String has no type parameters.
        return new TypeToken<String>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Sits under /oa/mobile/reported alongside the content and record queries.
        return "/oa/mobile/reported/reported-cost-time/query";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
