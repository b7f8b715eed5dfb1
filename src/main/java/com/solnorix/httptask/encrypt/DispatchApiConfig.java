package com.solnorix.httptask.encrypt;

import com.solnorix.httptask.config.dispatch.DispatchConfig;
import com.solnorix.httptask.security.HttpSecurityManager;
import com.solnorix.proxy.host.HostProvider;

/**
 * Dispatch path and cipher generation of a host type, from the app's DispatchConfig. Without one,
 * requests are not dispatched (null path) and not sent with the new cipher.
 */
public final class DispatchApiConfig {

    private DispatchApiConfig() {
    }

    public static String getDispatchApi(HostProvider.HostType hostType) {
        final DispatchConfig config = HttpSecurityManager.getInstance().getDispatchConfig();
        return config == null ? null : config.getDispatchUrl(hostType);
    }

    public static boolean isNewEncrypt(HostProvider.HostType hostType) {
        final DispatchConfig config = HttpSecurityManager.getInstance().getDispatchConfig();
        return config != null && config.useV3Dispatch(hostType);
    }
}
