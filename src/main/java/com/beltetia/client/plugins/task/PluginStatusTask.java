/*
 * Describes a silent call to the app-store host's batch plugin-status endpoint, with the response
 * parsed as a list of StatusInfo. The static block registers the same path that
 * getRemoteServiceAPIUrl returns, so the two strings must change together; the session and
 * encryption flags return true for any URL.
 */
package com.beltetia.client.plugins.task;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.ApiRegistry;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.StatusInfo;
import com.solnorix.proxy.host.HostProvider;

import java.lang.reflect.Type;
import java.util.List;

public class PluginStatusTask extends BaseTask<List<StatusInfo>> {

    static {
        ApiRegistry.register("/appstore/batch-get-plugin-status.do");
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken keeps the generic argument, so the Type is List<StatusInfo>
        // rather than a raw List.
        return new TypeToken<List<StatusInfo>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.APP_STORE;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/appstore/batch-get-plugin-status.do";
    }

    @Override
    public boolean isNoSessionApi(String apiUrl) {
        return true;
    }

    @Override
    public boolean isNewEncrypt(String apiUrl) {
        return true;
    }

    @Override
    public boolean isSilent() {
        return true;
    }
}
