package com.solnorix.activityrouter;

/**
 * The same callback as RouterCallback, under the name the router's own classes use.
 */
public interface RouteCallback extends RouterCallback {
}
