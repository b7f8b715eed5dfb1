/*
 * Fetches the list of online vehicles from the LOC business line and declares
 * GetOnlineTruckResponse as the result type. It differs from OnlineTruckTask only in its endpoint
 * path and result type.
 */
package com.beltetia.client.task.onlinetruck;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.online_trucks.GetOnlineTruckResponse;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class OnlineTruckListTask extends BaseAppTask<GetOnlineTruckResponse> {
    public OnlineTruckListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A plain class literal is enough here because the response type is not generic.
        return GetOnlineTruckResponse.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.LOC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/v1/ap/vehicle/online-vehicle-list.do";
    }
}
