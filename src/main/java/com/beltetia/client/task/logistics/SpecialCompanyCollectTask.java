/*
 * Request task that follows a special company on the CPM line and returns a Long from the server.
 * It makes no progress dialog override.
 */
package com.beltetia.client.task.logistics;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 特殊企业关注接口
 *
 */
public class SpecialCompanyCollectTask extends BaseAppTask<Long> {

    public SpecialCompanyCollectTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The boxed Long matches the BaseAppTask<Long> type argument.
        return Long.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/special-company/collect";
    }

}
