package com.solnorix.utils.network;

/**
 * The checks of {@link NetworkUtils} under the name its callers use.
 */
public final class NetworkUtil extends NetworkUtils {

    private NetworkUtil() {
    }
}
