/*
 * Defines the remote call to /mobile/sms/validate on the LPS host as a BaseTask with a Void
 * result. Only the host, path and result type are overridden.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class ValidateSmsTask extends BaseTask<Void> {

    public ValidateSmsTask(Activity context) {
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
        return "/mobile/sms/validate";
    }
}
