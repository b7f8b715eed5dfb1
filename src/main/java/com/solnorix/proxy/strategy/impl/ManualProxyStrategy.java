package com.solnorix.proxy.strategy.impl;

import com.solnorix.proxy.config.ManualProxyAddress;
import com.solnorix.proxy.strategy.ProxyStrategy;

/**
 * Uses the proxy address the user entered by hand, if any.
 */
public class ManualProxyStrategy implements ProxyStrategy {

    @Override
    public String getProxyHost() {
        return ManualProxyAddress.getManualProxy();
    }
}
