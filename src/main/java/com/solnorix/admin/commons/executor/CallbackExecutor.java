/*
 * Lets a task be written once against ResultCallback and still be run as an UploadTask:
 * implementers provide only executeWithCallback, and the default execute2 forwards every call to
 * it.
 */
package com.solnorix.admin.commons.executor;

import com.solnorix.admin.commons.c.UploadTask;
import com.solnorix.admin.commons.callback.ResultCallback;
import com.solnorix.admin.commons.d.UploadCallback;

import java.util.Map;

/**
 * A task run with its parameters that reports to a ResultCallback. It is also an
 * {@link UploadTask}: execute2 runs executeWithCallback.
 */
public interface CallbackExecutor<T> extends UploadTask<T> {

    void executeWithCallback(ResultCallback<T> callback, Map<String, Object> params);

    @Override
    default void execute2(final UploadCallback<T> callback, Map<String, Object> params) {
        // A callback that already is a ResultCallback is passed on as is, so no wrapper is made.
        if (callback instanceof ResultCallback) {
            executeWithCallback((ResultCallback<T>) callback, params);
            return;
        }
        // Any other UploadCallback is wrapped in a ResultCallback that forwards onSuccess and
        // onError unchanged; errors carry a T, the same type as results.
        executeWithCallback(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(T errorMsg) {
                callback.onError(errorMsg);
            }
        }, params);
    }
}
