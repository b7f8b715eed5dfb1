/*
 * Abstract request description: subclasses supply the URL, params, response Type, tag and
 * background and silent flags, and get the typed result in onSuccess. By default a request is
 * cacheable and retryable but not long-running, and onFailure does nothing.
 */
package com.solnorix.region;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class RegionRequest<T> {
    public abstract String getUrl();

    public boolean isCacheable() {
        return true;
    }

    public boolean isRetryable() {
        return true;
    }

    public abstract boolean isBackground();

    public abstract boolean isSilent();

    public boolean isLongRunning() {
        return false;
    }

    public abstract Type getResponseType();

    public abstract String getTag();

    public abstract void onSuccess(T data);

    public void onFailure() {}

    public abstract HashMap<String, Object> getParams();
}
