package com.solnorix.securityhttp.api;

import java.lang.reflect.Type;

/**
 * One remote API: its path on the host and the type its content is read into.
 */
public interface RemoteApi<T> {
    /**
     * The API path, starting with '/'.
     */
    String getRemoteServiceAPIUrl();

    Type getResultType();
}
