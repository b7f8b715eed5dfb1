package com.solnorix.plugin.sdk.apkmanager.request;

/**
 * Result of a {@link Requester} request.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    /**
     * @param errorCode may be null
     * @param errorMsg  may be null
     * @param error     may be null
     */
    void onFailure(String errorCode, String errorMsg, Throwable error);
}
