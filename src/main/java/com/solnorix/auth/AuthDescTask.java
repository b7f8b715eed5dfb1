/*
 * Describes a silent request to the UC host's auth-description endpoint, with the response
 * deserialized into AuthenticationModel through the Gson TypeToken from getResultType. Callers
 * supply the parameters and the success handling, as AuthManager does.
 */
package com.solnorix.auth;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;

import java.lang.reflect.Type;

public class AuthDescTask extends BaseTask<AuthenticationModel> {

    @Override
    public Type getResultType() {
        return new TypeToken<AuthenticationModel>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.UC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/user/get-auth-desc";
    }

    @Override
    public boolean isSilent() {
        return true;
    }
}
