/*
 * Defines the remote call to /mobile/pay/findByCard on the LPS host, typed to return a PageInfo of
 * RechargeRecordItem entries.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.card.bean.PageInfo;
import com.beltetia.client.card.bean.RechargeRecordItem;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class FindRechargeRecordsTask extends BaseTask<PageInfo<RechargeRecordItem>> {

    public FindRechargeRecordsTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        // The TypeToken captures both PageInfo and its RechargeRecordItem argument, which a plain
        // class literal cannot express because of erasure.
        return new TypeToken<PageInfo<RechargeRecordItem>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/pay/findByCard";
    }
}
