/*
 * Request task that lists special companies as LogisticsEnterpriseItem entries from the CPM line,
 * with the base progress dialog shown. LogisticsEnterpriseDetailTask fetches a single company from
 * the same line.
 */
package com.beltetia.client.task.logistics;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.custom_manager.LogisticsEnterpriseItem;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取特殊企业列表接口
 *
 */
public class LogisticsEnterpriseListTask extends BaseAppTask<List<LogisticsEnterpriseItem>> {


    public LogisticsEnterpriseListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass preserves List<LogisticsEnterpriseItem>; List.class
        // alone would lose the item type.
        final Type type = new TypeToken<List<LogisticsEnterpriseItem>>() {
        }.getType();
        return type;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/crm/special-company/list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

}
