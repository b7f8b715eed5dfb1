package com.solnorix.proxy.strategy.impl;

import com.solnorix.proxy.strategy.ProxyStrategy;

/**
 * No proxy: requests go to the default hosts.
 */
public class NullProxyStrategy implements ProxyStrategy {

    @Override
    public String getProxyHost() {
        return null;
    }
}
