package com.solnorix.http.error;

import com.solnorix.http.HttpTask;

/**
 * Handles request failures that the task did not silence, e.g. by telling the user.
 */
public interface GlobalErrorHandler {
    void handleError(HttpTask task, int httpStatus, Object response, Throwable e);
}
