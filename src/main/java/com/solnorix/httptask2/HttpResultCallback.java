package com.solnorix.httptask2;

import com.google.gson.JsonParseException;
import com.solnorix.http2.ResponseSubscriber;
import com.solnorix.http2.exception.ContentParseException;
import com.solnorix.http2.exception.DataParseException;
import com.solnorix.http2.exception.DecryptException;
import com.solnorix.http2.exception.EncryptException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns the events of an HttpCall into success, server error and failure callbacks. Failures are
 * classified into the error types below.
 */
public abstract class HttpResultCallback<T> implements ResponseSubscriber<T> {
    /** HTTP status 5xx */
    public static final int ERROR_HTTP_SERVER = 1;
    /** any other HTTP error status */
    public static final int ERROR_HTTP_STATUS = 2;
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_IO = 4;
    public static final int ERROR_DNS = 5;
    public static final int ERROR_ENCRYPT = 6;
    public static final int ERROR_DECRYPT = 7;
    public static final int ERROR_PARSE = 8;
    public static final int ERROR_UNKNOWN = 9;

    public abstract void onSucceed(T result);

    /**
     * Returns true if the error was handled.
     */
    @Override
    public abstract boolean onServerError(String errorCode, String errorMessage);

    /**
     * @param errType     one of the ERROR_ constants
     * @param subErrType  the HTTP status, 200 for decrypt and parse failures, else 0
     * @return true if the failure was handled
     */
    public abstract boolean onFailure(int errType, int subErrType, String errMessage, Throwable exception);

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
        onSucceed(result);
    }

    @Override
    public void onError(int code, String message, Throwable throwable) {
        onFailure(classify(throwable), code, message, throwable);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Looks through the cause chain, crypto and parse failures first, since the HTTP stack wraps
     * them into IOExceptions.
     */
    public static int classify(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof EncryptException) {
                return ERROR_ENCRYPT;
            }
            if (t instanceof DecryptException) {
                return ERROR_DECRYPT;
            }
            if (t instanceof DataParseException || t instanceof ContentParseException
                    || t instanceof JSONException || t instanceof JsonParseException) {
                return ERROR_PARSE;
            }
        }
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof HttpException) {
                return ((HttpException) t).code() >= 500 ? ERROR_HTTP_SERVER : ERROR_HTTP_STATUS;
            }
            if (t instanceof UnknownHostException) {
                return ERROR_DNS;
            }
            if (t instanceof InterruptedIOException) {
                return ERROR_TIMEOUT;
            }
            if (t instanceof IOException) {
                return ERROR_IO;
            }
        }
        return ERROR_UNKNOWN;
    }
}
