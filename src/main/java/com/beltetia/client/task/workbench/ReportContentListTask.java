/*
 * Queries the list of report content items from the OA host as a List of ReportedContent, with the
 * progress dialog flag on.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.ReportedContent;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取汇报内容列表
 */
public class ReportContentListTask extends BaseAppTask<List<ReportedContent>> {

    public ReportContentListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken keeps the ReportedContent element type, which a raw List.class would drop.
        return new TypeToken<List<ReportedContent>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Paired with the other OA report paths under /oa/mobile/reported, such as cost-time query
        // and record query.
        return "/oa/mobile/reported/reported-content/query/list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
