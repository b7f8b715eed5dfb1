/*
 * Holds one CryptoClient in a static field, and each setClient call replaces it.
 */
package com.solnorix.encrypt;

import com.solnorix.securityhttp.crypto.CryptoClient;

/**
 * 持有CryptoClient实例
 */
public class SecurityHttpHolder {
    private static CryptoClient client;

    public static void setClient(CryptoClient client) {
        SecurityHttpHolder.client = client;
    }
}
