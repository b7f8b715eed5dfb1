/*
 * Request task that fetches the expense list as InvoiceListData entries from the RCP line. It
 * makes no progress dialog override.
 */
package com.beltetia.client.task.order;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.invoices.InvoiceListData;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 费用管理 - 费用列表
 *
 */
public class AdminOrderListTask extends BaseAppTask<List<InvoiceListData>> {

    public AdminOrderListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // TypeToken keeps List<InvoiceListData> whole at runtime; returning List.class would drop
        // the element type.
        final Type type = new TypeToken<List<InvoiceListData>>() {
        }.getType();
        return type;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.RCP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/admin/order/list";
    }

}
