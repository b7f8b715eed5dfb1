/*
 * Request task that sends a special-company update to the CPM line. The response carries no data,
 * so the result type is Void.
 */
package com.beltetia.client.task.logistics;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 特殊企业更新信息接口
 *
 */
public class SpecialCompanyUpdateTask extends BaseAppTask<Void> {


    public SpecialCompanyUpdateTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // Void.class matches BaseAppTask<Void>; the task is used for its success or failure, not
        // for a value.
        return Void.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/special-company/update";
    }

}
