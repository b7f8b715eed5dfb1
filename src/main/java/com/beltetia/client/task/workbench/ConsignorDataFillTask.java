/*
 * Submits consignor data to the COP host with a Void result. It keeps the base class's progress
 * dialog setting.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 数据填报
 */
public class ConsignorDataFillTask extends BaseAppTask<Void> {

    public ConsignorDataFillTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Unlike the ticket and OA paths, this COP path starts at /mobile with no service prefix.
        return "/mobile/consignor/data-fill";
    }

}
