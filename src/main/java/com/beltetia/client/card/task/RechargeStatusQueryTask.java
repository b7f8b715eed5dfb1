/*
 * Defines the remote call to /mobile/pay/rechargeStatusQuery on the LPS host, whose result is
 * typed as an Integer.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class RechargeStatusQueryTask extends BaseTask<Integer> {

    public RechargeStatusQueryTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return Integer.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/pay/rechargeStatusQuery";
    }

    @Override
    protected boolean isShowProgressDialog() {
        // Explicitly false, so this task does not ask for a progress dialog, unlike the tasks here
        // that return true.
        return false;
    }
}
