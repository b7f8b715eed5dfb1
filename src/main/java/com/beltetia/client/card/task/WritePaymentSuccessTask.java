/*
 * Defines the remote call to /mobile/pay/writeSuccess on the LPS host with a Void result, no
 * progress dialog, and true for isNewEncrypt.
 */
package com.beltetia.client.card.task;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

/**
 * Declares no constructor, so the implicit default constructor calls BaseTask's no-argument
 * constructor and no Activity is passed in.
 */
public class WritePaymentSuccessTask extends BaseTask<Void> {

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
        return "/mobile/pay/writeSuccess";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String serviceUrl) {
        return true;
    }
}
