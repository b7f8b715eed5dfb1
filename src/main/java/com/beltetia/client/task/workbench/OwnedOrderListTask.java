/*
 * Requests the owned work-order list from the TICKET business line host without a progress dialog,
 * so it can run in the background. The declared result type lets the base task build a list of
 * WorkOrderListItem.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.workbench.WorkOrderListItem;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class OwnedOrderListTask extends BaseAppTask<List<WorkOrderListItem>> {

    public OwnedOrderListTask(Activity attachment) {
        super(attachment);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the List element type, which a plain List.class
        // would lose to erasure.
        return new TypeToken<List<WorkOrderListItem>>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/order/owned-order-list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
