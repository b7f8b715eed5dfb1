/*
 * Searches for mobile numbers linked to a user on the CRM host. The result is a single
 * MobileCollection object rather than a list, and no progress dialog is shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.MobileCollection;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 获取关联手机号
 */
public class SearchUserMobileListTask extends BaseAppTask<MobileCollection> {

    public SearchUserMobileListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A plain Class works because MobileCollection is not generic, even though it wraps
        // several numbers.
        return MobileCollection.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.CRM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The path begins at /mobile/crm with no leading service segment.
        return "/mobile/crm/search-user-mobile-list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
