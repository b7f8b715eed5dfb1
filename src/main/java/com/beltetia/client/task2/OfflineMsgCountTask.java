/*
 * Asks the BusinessLine.OPT host for the number of offline messages and returns it as an Integer.
 * It runs in silent mode 6 with no progress dialog. Because it extends BaseAppTask, session errors
 * go to the shared handlers.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class OfflineMsgCountTask extends BaseAppTask<Integer> {

    public OfflineMsgCountTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/app/easemob/user/get-offline-msg-count";
    }

    @Override
    public Type getResultType() {
        return Integer.class;
    }

    @Override
    public int getSilentMode() {
        return 6;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.OPT;
    }
}
