/*
 * Searches all user info on the CRM business line host and returns it as a list of UserInfo, with
 * no progress dialog so callers can fetch it quietly.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.workbench.UserInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class UserInfoListTask extends BaseAppTask<List<UserInfo>> {

    public UserInfoListTask(Activity attachment) {
        super(attachment);
    }

    @Override
    public Type getResultType() {
        // TypeToken captures List<UserInfo> whole; the element type would otherwise be erased at
        // runtime.
        return new TypeToken<List<UserInfo>>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.CRM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/crm/search-all-user-info";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
