/*
 * Request task for the user's credit-raise records on the HOST host type. BaseAppTask performs the
 * call, and these overrides give it the driver-combo path and a List<LoanQuotaRecord> result type.
 */
package com.beltetia.client.task.finance;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.finance_center.LoanQuotaRecord;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户提额记录
 *
 */
public class LoanQuotaRecordListTask extends BaseAppTask<List<LoanQuotaRecord>> {


    public LoanQuotaRecordListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A generic list type cannot be written as a class literal, so a TypeToken subclass is
        // used to keep the element type.
        final Type type = new TypeToken<List<LoanQuotaRecord>>() {
        }.getType();
        return type;
    }

    @Override
    protected HostType getHostType() {
        return HostProvider.HostType.HOST;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/driver-combo/get-user-credit-records.do";
    }
}
