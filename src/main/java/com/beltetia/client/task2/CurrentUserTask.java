/*
 * Fetches the signed-in account as a UserInfoBean from the BusinessLine.TBASE host, with no
 * progress dialog and in silent mode 6.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.UserInfoBean;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class CurrentUserTask extends BaseAppTask<UserInfoBean> {

    public CurrentUserTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass yields the result Type; for a non-generic bean this
        // matches UserInfoBean.class.
        return new TypeToken<UserInfoBean>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TBASE;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/account/current";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public int getSilentMode() {
        return 6;
    }
}
