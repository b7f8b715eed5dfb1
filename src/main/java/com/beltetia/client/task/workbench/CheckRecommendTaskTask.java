/*
 * Checks the consignor recommend task on the ticket host, with the result typed as a Long and the
 * progress dialog turned off.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class CheckRecommendTaskTask extends BaseAppTask<Long> {

    public CheckRecommendTaskTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // For a non-generic type such as Long, the TypeToken gives the same Type as Long.class.
        // Both styles appear across these tasks.
        return new TypeToken<Long>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/consignor-recommend/order/check-recommend-task";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

}
