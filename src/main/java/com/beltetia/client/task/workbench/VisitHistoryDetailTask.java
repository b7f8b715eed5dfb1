/*
 * Fetches the detail of one employee visit to a consignor from the COP host as a
 * VisitHistoryDetail, without a progress dialog.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.VisitHistoryDetail;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class VisitHistoryDetailTask extends BaseAppTask<VisitHistoryDetail> {

    public VisitHistoryDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // For the non-generic VisitHistoryDetail, this TypeToken matches VisitHistoryDetail.class.
        return new TypeToken<VisitHistoryDetail>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Shares the /mobile/employee-consignor-visit prefix with ConsignorVisitListTask, which
        // lists those visits on the same host.
        return "/mobile/employee-consignor-visit/detail";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

}
