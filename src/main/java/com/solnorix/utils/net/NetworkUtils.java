package com.solnorix.utils.net;

/**
 * The checks of {@link com.solnorix.utils.network.NetworkUtils} under this package's name.
 */
public final class NetworkUtils extends com.solnorix.utils.network.NetworkUtils {

    private NetworkUtils() {
    }
}
