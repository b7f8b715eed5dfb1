/*
 * Request task that fetches one LogisticsEnterprise detail from the CPM line and shows the base
 * progress dialog while it runs. The result is a single object, so a class literal serves as its
 * type.
 */
package com.beltetia.client.task.logistics;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.custom_manager.LogisticsEnterprise;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 获取特殊企业详情信息接口
 *
 */
public class LogisticsEnterpriseDetailTask extends BaseAppTask<LogisticsEnterprise> {

    public LogisticsEnterpriseDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A plain class literal is enough because there are no generic type parameters to
        // preserve.
        final Type type = LogisticsEnterprise.class;
        return type;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/crm/special-company/get-detail";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

}
