/*
 * Submits an icno complaint authorisation application to the BusinessLine.UC host. The request
 * fields come in as a map, and no response data is expected.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;
import java.util.Map;

public class IcnoComplaintAuthTask extends BaseAppTask<Void> {

    public IcnoComplaintAuthTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/user/icno-complaint/auth/apply";
    }

    public boolean isSecuredAction() {
        return true;
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.UC;
    }

    /**
     * Wraps the parameter map in an HttpTask and hands it to the inherited execute.
     */
    public void execute(Map<String, Object> params) {
        execute(new HttpTask(params));
    }

}
