/*
 * Picks the dispatch endpoint path per host type; since useV3Dispatch returns true for every host
 * type, getDispatchUrl always yields the v3 path.
 */
package com.beltetia.dispatch;

import com.solnorix.httptask.config.dispatch.DispatchConfig;
import com.solnorix.proxy.host.HostProvider;

public class DispatchUrlResolver implements DispatchConfig {
    @Override
    public String getDispatchUrl(HostProvider.HostType hostType) {
        return useV3Dispatch(hostType) ? "/v3/mobile/dispatch" : "/mobile/common/dispatch.do";
    }

    @Override
    public boolean useV3Dispatch(HostProvider.HostType hostType) {
        return true;
    }
}
