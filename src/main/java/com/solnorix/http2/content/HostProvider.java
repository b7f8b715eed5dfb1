/*
 * Supplies the request host and whether a proxy is enabled; DEFAULT reads both from the
 * ProxyHostPoolManager singleton on every call, so its answers follow that manager's current
 * state.
 */
package com.solnorix.http2.content;

import com.solnorix.proxy.ProxyHostPoolManager;

public interface HostProvider {
    String getHost();

    boolean isProxyEnabled();

    HostProvider DEFAULT = new DefaultHostProvider();

    final class DefaultHostProvider implements HostProvider {
        @Override
        public String getHost() {
            return ProxyHostPoolManager.getInstance().getUrl();
        }

        @Override
        public boolean isProxyEnabled() {
            return ProxyHostPoolManager.getInstance().isEnabled();
        }
    }

}
