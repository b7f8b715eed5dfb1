package com.solnorix.plugin.sdk.apkmanager.request;

import java.util.Map;

/**
 * Sends one request of the plugin SDK (update check, status check) through the host's network
 * stack.
 *
 * @param <T> the parsed result
 */
public interface Requester<T> {

    /**
     * @param params   request parameters
     * @param callback gets exactly one result
     */
    void request(Map<String, Object> params, RequestCallback<T> callback);
}
