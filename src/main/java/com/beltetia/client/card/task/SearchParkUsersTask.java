/*
 * Defines the remote call to /mobile/user/search-logistics-park-user.do, typed to return a list of
 * HcbMember, with a progress dialog.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.card.bean.HcbMember;

import java.lang.reflect.Type;
import java.util.List;

public class SearchParkUsersTask extends BaseTask<List<HcbMember>> {
    public SearchParkUsersTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return new TypeToken<List<HcbMember>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        // The only task here that targets HostProvider.HostType.HOST instead of BusinessLine.LPS,
        // so this call goes to a different host type from its siblings.
        return HostProvider.HostType.HOST;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/user/search-logistics-park-user.do";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
