/*
 * Checks an ICNO value against the UC host and gets back a Boolean. Every override returns a
 * constant, so each instance builds the same request. The constructor only passes the Activity on
 * to BaseAppTask.
 */
package com.beltetia.client.task.consignor2;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class CheckIcnoTask extends BaseAppTask<Boolean> {

    /**
     * The path is relative. The host comes separately from getHostType, which returns
     * HostProvider.HostType.UC directly rather than a BusinessLine constant.
     */
    static final private String API_PATH = "/mobile/user/consignor/check-icno";

    public CheckIcnoTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        return Boolean.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.UC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return API_PATH;
    }

    /**
     * Returns true for every instance, so this request is always flagged as a secured action.
     */
    public boolean isSecuredAction() {
        return true;
    }
}
