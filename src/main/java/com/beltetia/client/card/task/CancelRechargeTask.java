/*
 * Defines the remote call to /mobile/pay/cancelRecharge on the LPS host, typed as BaseTask<Void>.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class CancelRechargeTask extends BaseTask<Void> {

    public CancelRechargeTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        // Returns null rather than Void.class, so no result Type object is handed to BaseTask even
        // though the type argument is Void.
        return null;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/pay/cancelRecharge";
    }
}
