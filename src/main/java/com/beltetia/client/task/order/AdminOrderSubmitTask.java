/*
 * Request task that submits an expense-management order on the RCP line. It expects no data back,
 * so its result type is Void.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 订单提交接口
 *
 */
public class AdminOrderSubmitTask extends BaseAppTask<Void> {

    public AdminOrderSubmitTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This differs from submit-express-num, the path AdminOrderSubmitExpressNumTask uses.
        return "/mobile/admin/order/submit";
    }

}
