/*
 * Defines the remote call to /mobile/pay/create on the LPS host, whose response is typed as
 * CreateOrderResult. It also shows a progress dialog and answers true to isNewEncrypt.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.card.bean.CreateOrderResult;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class CreateOrderTask extends BaseTask<CreateOrderResult> {
    public CreateOrderTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return CreateOrderResult.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/pay/create";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    public boolean isNewEncrypt(String serviceUrl) {
        // Returns true whatever serviceUrl is passed, so the argument plays no part in the answer.
        return true;
    }
}
