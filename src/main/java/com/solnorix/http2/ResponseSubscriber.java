package com.solnorix.http2;

/**
 * Receives the events of one {@link HttpCall}, on the call's callback scheduler.
 */
public interface ResponseSubscriber<T> {
    void onStart();

    void onSuccess(T result);

    /**
     * The server answered with a status other than OK. Returns true if the error was handled.
     */
    boolean onServerError(String errorCode, String errorMsg);

    /**
     * The request failed: code is the HTTP status, 200 for decrypt or parse failures, or 0.
     */
    void onError(int code, String message, Throwable throwable);

    void onFinish();

    void onCancel();
}
