/*
 * Fetches a single online vehicle from the LOC business line through the get-vehicle endpoint and
 * types the result as OnlineTruck. Host, path and result type are the only behaviour it overrides.
 */
package com.beltetia.client.task.onlinetruck;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.online_trucks.OnlineTruck;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class OnlineTruckTask extends BaseAppTask<OnlineTruck> {
    public OnlineTruckTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return OnlineTruck.class;
    }

    @Override
    protected HostType getHostType() {
        // This is the same host as OnlineTruckListTask, so both vehicle calls go to one business
        // line.
        return BusinessLine.LOC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/v1/ap/vehicle/get-vehicle.do";
    }

}
