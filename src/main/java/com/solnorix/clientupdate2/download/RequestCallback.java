package com.solnorix.clientupdate2.download;

/**
 * Result of an update request.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String errorCode, String errorMsg, Throwable t);

    /**
     * Failure with a code of any type; the code is passed on as text.
     */
    public void onError(Object errorCode, String errorMsg, Throwable t) {
        onFailure(errorCode == null ? null : String.valueOf(errorCode), errorMsg, t);
    }
}
