/*
 * Submits a reported record to the OA business line host behind a progress dialog; success returns
 * no data, so the result type is Void.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class ReportSubmitTask extends BaseAppTask<Void> {

    public ReportSubmitTask(Activity attachment) {
        super(attachment);
    }

    @Override
    public Type getResultType() {
        // Void.class is already a Type, so no TypeToken is needed for a non-generic result.
        return Void.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/oa/mobile/reported/reported-record/submit";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
