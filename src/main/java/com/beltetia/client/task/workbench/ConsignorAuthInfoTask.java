/*
 * Fetches consignor authentication info from the CPM host, typed as ConsignorAuthInfo. It has no
 * isShowProgressDialog override, so it uses the base class setting.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.ConsignorAuthInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

// 获取委托方认证信息
public class ConsignorAuthInfoTask extends BaseAppTask<ConsignorAuthInfo> {

    public ConsignorAuthInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken for a non-generic bean gives the same Type as ConsignorAuthInfo.class.
        return new TypeToken<ConsignorAuthInfo>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The path carries the cpm prefix to match the CPM host.
        return "/cpm/mobile/get-consignor-auth-info";
    }
}
