/*
 * Describes the SMS verification-code request for BaseTask: the API path, the SMS host type and a
 * Void result, with a progress dialog shown and no session needed.
 */
package com.beltetia.client.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;

import java.lang.reflect.Type;

public class VerifyCodeTask extends BaseTask<Void> {

    public VerifyCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/verify4code/get.do";
    }

    @Override
    protected boolean isShowProgressDialog() {
        // Shows a progress dialog over the activity passed to the constructor while the request
        // runs.
        return true;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        // Sends the request to the host of type SMS instead of the default host.
        return HostProvider.HostType.SMS;
    }

    @Override
    public Type getResultType() {
        // Void.class as the result type means nothing is read from the response body.
        return Void.class;
    }

    @Override
    public boolean isNoSessionApi(String serviceAPIUrl) {
        // Returns true for any URL, so the request is marked as needing no session and can be made
        // before the user signs in.
        return true;
    }
}
