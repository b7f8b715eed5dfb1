package com.solnorix.httptask.config.dispatch;

import com.solnorix.proxy.host.HostProvider;

/**
 * Chooses the dispatch path that encrypted requests of a host type are posted to.
 */
public interface DispatchConfig {
    String getDispatchUrl(HostProvider.HostType hostType);

    boolean useV3Dispatch(HostProvider.HostType hostType);
}
