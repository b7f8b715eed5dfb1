/*
 * Sends an auto-sign request to the BusinessLine.OA host without a progress dialog and expects no
 * result data. When the call succeeds, it starts a sync through the CacheSyncManager singleton.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.user.CacheSyncManager;

import java.lang.reflect.Type;

public class AutoSignTask extends BaseAppTask<Void> {

    public AutoSignTask(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/new-attendance/auto-sign.do";
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected void onSucceed(Void result) {
        super.onSucceed(result);
        // The sync runs only on success, after the base class has finished its own success
        // handling.
        CacheSyncManager.getInstance().sync();
    }

}
