package com.solnorix.proxy.common;

/**
 * Where the proxy host comes from.
 */
public enum ProxyType {
    /** picked from the downloaded proxy host list */
    AUTO,
    /** the address the user entered by hand */
    MANUAL,
    /** no proxy */
    NULL
}
