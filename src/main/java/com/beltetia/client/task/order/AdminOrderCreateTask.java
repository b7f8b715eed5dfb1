/*
 * Request task that creates an expense-management order on the RCP line and returns a Long from
 * the server.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 生成订单
 *
 */
public class AdminOrderCreateTask extends BaseAppTask<Long> {

    public AdminOrderCreateTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Boxed Long matches BaseAppTask<Long>; a primitive class could not serve as the type
        // argument.
        return Long.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/admin/order/create";
    }

}
