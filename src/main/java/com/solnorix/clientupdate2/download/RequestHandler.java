package com.solnorix.clientupdate2.download;

import java.util.Map;

/**
 * Sends one update request with the given parameters.
 */
public interface RequestHandler<T> {

    void request(Map<String, Object> params, RequestCallback<T> callback);
}
