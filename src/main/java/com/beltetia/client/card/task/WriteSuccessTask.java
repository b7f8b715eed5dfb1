/*
 * Defines the remote call to /mobile/card/writeSuccess on the LPS host with a Void result. Unlike
 * WritePaymentSuccessTask, it takes an Activity and does not override the dialog or encryption
 * methods.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class WriteSuccessTask extends BaseTask<Void> {
    public WriteSuccessTask(Activity context) {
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
        return "/mobile/card/writeSuccess";
    }
}
