/*
 * Declares a request to the COP host's consignor verify-code path whose response is ignored as
 * Void. Unlike the self-starting tasks, the constructor does not execute it, so callers must call
 * execute with their own parameters.
 */
package com.beltetia.client.activity.workbench.consignor.task;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class SendVerifyCodeTask extends BaseAppTask<Void> {

    public SendVerifyCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/send-verify-code";
    }
}
