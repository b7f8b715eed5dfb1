/*
 * Request task that gets the expense total as an InvoiceHandCost object from the RCP line.
 * BaseAppTask makes the call using the path and type given here.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.invoices.InvoiceHandCost;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 获取费用合计数
 *
 */
public class AdminOrderHandCostTask extends BaseAppTask<InvoiceHandCost> {

    public AdminOrderHandCostTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The reply is a single object, so a class literal is enough.
        return InvoiceHandCost.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/admin/order/handcost";
    }

}
