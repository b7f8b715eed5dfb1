/*
 * Describes the unbind request on the COP host. It takes the same uid, targetUid, taskId and
 * recordId parameters as the bind request, and its Void result type means success carries no data.
 */
package com.beltetia.client.consignor.api;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class UnbindConsignorTask extends BaseAppTask<Void> {

    public UnbindConsignorTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/member/unbind";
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
