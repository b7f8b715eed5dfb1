package com.solnorix.proxy.strategy;

/**
 * Supplies the proxy host when none comes from the downloaded list.
 */
public interface ProxyStrategy {
    /**
     * The proxy host url, or null for none.
     */
    String getProxyHost();
}
