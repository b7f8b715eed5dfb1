/*
 * Fetches the list of businesses for a logistics enterprise's park or freight station from the
 * relate-business path; like the other tasks here, it only supplies a result type, host and path
 * to BaseAppTask.
 */
package com.beltetia.client.enterprice_collect.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.enterprice_collect.bean.LogisticsEnterpriseRelateBusinessBean;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 物流企业园区或货运站  --> 业务列表
 */
public class RelateBusinessLoader extends BaseAppTask<List<LogisticsEnterpriseRelateBusinessBean>>{


    public RelateBusinessLoader(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType(){
        // A TypeToken keeps the List element type, which a plain List.class would lose to erasure.
        return new TypeToken<List<LogisticsEnterpriseRelateBusinessBean>>(){}.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        // Same SSO host as LogisticsParkInfoTask, so both park requests go to one backend.
        return HostProvider.HostType.SSO;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/special-company/relate-business";
    }
}
