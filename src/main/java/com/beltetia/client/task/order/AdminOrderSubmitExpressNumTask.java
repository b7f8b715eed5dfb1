/*
 * Request task that submits an express tracking number for an admin order on the RCP line. The
 * reply carries no data.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 快递单号提交接口
 *
 */
public class AdminOrderSubmitExpressNumTask extends BaseAppTask<Void> {

    public AdminOrderSubmitExpressNumTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Void matches BaseAppTask<Void>; only success or failure matters.
        return Void.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/admin/order/submit-express-num";
    }

}
