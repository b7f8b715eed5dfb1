/*
 * Request task that cancels an expense-management express request on the RCP line. It only sets
 * the path, the host type and a Void result.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 取消快递请求接口
 *
 */
public class AdminOrderCancelTask extends BaseAppTask<Void> {


    public AdminOrderCancelTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // No payload is expected back, hence Void.
        return Void.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/admin/order/cancel";
    }
}
