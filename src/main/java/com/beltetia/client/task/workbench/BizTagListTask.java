/*
 * Fetches the business tag list from the ticket host as a List of UserType, with the progress
 * dialog turned off. Each override returns a constant, so every instance sends the same request
 * shape.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.UserType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取业务标签列表
 */
public class BizTagListTask extends BaseAppTask<List<UserType>> {

    public BizTagListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the UserType element type in the Type it returns.
        // A plain List.class would lose that type to erasure.
        return new TypeToken<List<UserType>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TICKET;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ticket/mobile/order/biz-tag-list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
