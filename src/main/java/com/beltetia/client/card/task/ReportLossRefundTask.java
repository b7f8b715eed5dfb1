/*
 * Defines the remote call to /mobile/card/reportForLossRefund on the LPS host, with a Void result
 * and a progress dialog. It differs from ReportLossTask only in its path.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class ReportLossRefundTask extends BaseTask<Void> {
    public ReportLossRefundTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/card/reportForLossRefund";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
