/*
 * Defines the remote call to /mobile/pay/refund on the LPS host as a BaseTask with a Void result.
 * Host, path and result type are the only behaviour it overrides.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class RefundTask extends BaseTask<Void> {

    public RefundTask(Activity context) {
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
        return "/mobile/pay/refund";
    }
}
