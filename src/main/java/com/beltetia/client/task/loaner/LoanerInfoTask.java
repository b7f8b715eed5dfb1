/*
 * Request task on the BLANK_NOTE business line that returns a single LoanerInfo object. Both the
 * host type and the explicit host come from that same line.
 */
package com.beltetia.client.task.loaner;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.blank_note.LoanerInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 检查用户是否购买了套餐
 *
 */
public class LoanerInfoTask extends BaseAppTask<LoanerInfo> {


    public LoanerInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return LoanerInfo.class;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.BLANK_NOTE;
    }

    /**
     * The host string is taken from HostProvider's default for BLANK_NOTE, so it names the same
     * business line as getHostType.
     */
    @Override
    public String getHost() {
        return HostProvider.getDefaultHost(BusinessLine.BLANK_NOTE);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/app/loaner/query-whether-buy-combo";
    }
}
