/*
 * Queries the employee paging endpoint on the BusinessLine.OA host and deserialises the reply into
 * an EmployeeInfo.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.EmployeeInfo;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

/**
 * This class extends BaseTask directly rather than BaseAppTask, so none of the shared session
 * error handlers are registered and host resolution is left to BaseTask.
 */
public class EmployeeQueryTask extends BaseTask<EmployeeInfo> {

    public EmployeeQueryTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return EmployeeInfo.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/oa/web/employee/query-with-page.do";
    }
}
