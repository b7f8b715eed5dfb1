/*
 * Request task that returns a LogisticsParkListResult from the CPM line's park-info query. It
 * turns on the progress dialog and gives it a message string from the app's resources.
 */
package com.beltetia.client.task.logistics;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.R;
import com.beltetia.client.app.DiesApplication;
import com.beltetia.client.bean.custom_manager.LogisticsParkListResult;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 获取特殊企业物流园基本信息接口
 *
 */
public class LogisticsParkInfoTask extends BaseAppTask<LogisticsParkListResult> {

    public LogisticsParkInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // This is a single result object, so a class literal is enough as the result type.
        final Type type = LogisticsParkListResult.class;
        return type;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This path sits under /mobile/special-company, not /mobile/crm/special-company as used by
        // the detail and list tasks.
        return "/mobile/special-company/park-info/query";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    /**
     * The dialog text is looked up from R.string.is_loading through DiesApplication.getContext()
     * on each call, not from the task's activity.
     */
    @Override
    protected String getProgressDialogMessage() {
        return DiesApplication.getContext().getResources().getString(R.string.is_loading);
    }

}
