/*
 * Request task that fetches one express record's details as an InvoiceDetail from the RCP line. A
 * class literal is the result type because the reply is a single object.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.invoices.InvoiceDetail;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 费用管理 - 获取快递详情
 *
 */
public class AdminOrderDetailTask extends BaseAppTask<InvoiceDetail> {

    public AdminOrderDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return InvoiceDetail.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path shares the /mobile/admin/order prefix with the other admin-order tasks.
        return "/mobile/admin/order/detail";
    }

}
