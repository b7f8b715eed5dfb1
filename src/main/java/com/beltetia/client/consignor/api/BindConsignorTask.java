/*
 * Describes the bind request sent to the COP host: the endpoint path, and Void as the result type
 * so onSucceed carries no data. The caller's HttpTask supplies the uid, targetUid, taskId and
 * recordId parameters.
 */
package com.beltetia.client.consignor.api;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class BindConsignorTask extends BaseAppTask<Void> {

    public BindConsignorTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/member/bind";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }
}
