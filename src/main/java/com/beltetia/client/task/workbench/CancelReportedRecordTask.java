/*
 * Cancels a reported record on the OA host. The result type is Void, so a success carries no value
 * to read. The progress dialog flag is on.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class CancelReportedRecordTask extends BaseAppTask<Void> {

    public CancelReportedRecordTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The path carries the oa service prefix, matching the OA host returned above.
        return "/oa/mobile/reported/reported-record/cancel";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

}
