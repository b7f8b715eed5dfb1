/*
 * Defines the remote call to /mobile/card/reportForLoss on the LPS host, expecting a Void result
 * and asking for a progress dialog. Everything else is inherited from BaseTask.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class ReportLossTask extends BaseTask<Void> {
    public ReportLossTask(Activity context) {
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
        return "/mobile/card/reportForLoss";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
