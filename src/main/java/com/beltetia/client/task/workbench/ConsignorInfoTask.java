/*
 * Fetches the consignor profile from the COP host as a ConsignorProfile. It uses the base class's
 * progress dialog setting.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.ConsignorProfile;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 委托方信息
 */
public class ConsignorInfoTask extends BaseAppTask<ConsignorProfile> {

    public ConsignorInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A plain Class is enough here because ConsignorProfile has no type parameters.
        return ConsignorProfile.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path sits under /mobile/consignor, the same prefix as ConsignorDataFillTask on the
        // same host.
        return "/mobile/consignor/get-consignor-info";
    }

}
