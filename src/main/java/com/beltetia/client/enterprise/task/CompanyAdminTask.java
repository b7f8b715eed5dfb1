/*
 * Requests a company's admin account from the get-company-admin path on the BusinessLine.UC host,
 * with CompanyAdminBean as the result type; SearchEnterpriseListActivity subclasses it to put the
 * result in its list.
 */
package com.beltetia.client.enterprise.task;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.enterprise.bean.CompanyAdminBean;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 企业管理员
 */
public class CompanyAdminTask extends BaseAppTask<CompanyAdminBean> {
    public CompanyAdminTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return CompanyAdminBean.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.UC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return  "/mobile/saas/user/get-company-admin";
    }
}
