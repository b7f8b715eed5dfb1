/*
 * Requests the loan list from the new-truck business line. getResultType names LoanResult as the
 * response type, and getHostType selects NEW_TRUCK.
 */
package com.beltetia.client.task.newtruck;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.newtruck.LoanResult;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * Description: 贷款列表
 */
public class LoanListTask extends BaseAppTask<LoanResult> {

    public LoanListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return LoanResult.class;
    }

    @Override
    protected HostType getHostType() {
        // BusinessLine.NEW_TRUCK is returned where a HostType is expected, so the business-line
        // constants serve as host types.
        return BusinessLine.NEW_TRUCK;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/m/mng/loan/list";
    }
}
