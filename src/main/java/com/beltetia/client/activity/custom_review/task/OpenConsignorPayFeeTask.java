/*
 * Sends a request to the open-consignor-pay-fee endpoint on the COP business line host and expects
 * no result body. A caller builds the parameter map and passes it to requestOpenPayFee, which
 * wraps it in an HttpTask and hands it to the inherited execute.
 */
package com.beltetia.client.activity.custom_review.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.Map;

public class OpenConsignorPayFeeTask extends BaseAppTask<Void> {

    public OpenConsignorPayFeeTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/open-consignor-pay-fee";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }

    public BaseTask<Void> requestOpenPayFee(Map<String, Object> params) {
        HttpTask task = new HttpTask(params);
        return execute(task);
    }
}
