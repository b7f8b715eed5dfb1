/*
 * Queries report records for a reported user from the OA host as a List of ReportDetail, with the
 * progress dialog shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.ReportDetail;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取汇报记录列表
 */
public class ReportedRecordListTask extends BaseAppTask<List<ReportDetail>> {

    public ReportedRecordListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken subclass keeps ReportDetail as the element type past erasure.
        return new TypeToken<List<ReportDetail>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The path ends in reported-user-id. Records are queried per user, while
        // CancelReportedRecordTask acts on a record under the same reported-record segment.
        return "/oa/mobile/reported/reported-record/query/reported-user-id";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
