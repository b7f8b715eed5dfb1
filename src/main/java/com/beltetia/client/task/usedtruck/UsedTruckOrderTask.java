/*
 * Calls the used-truck order endpoint on the USED_CAR business line and declares Integer as the
 * result type.
 */
package com.beltetia.client.task.usedtruck;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * Description: 二手车订单接口
 */
public class UsedTruckOrderTask extends BaseAppTask {
    public UsedTruckOrderTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Because the superclass is the raw BaseAppTask, this Integer type is the only place the
        // expected result type is stated.
        return Integer.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.USED_CAR;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/m/usedTruckOrder/fiNo";
    }
}
