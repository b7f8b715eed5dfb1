/*
 * A singleton that picks the global error handler. One set through setErrorHandler wins; otherwise
 * a built-in handler forwards the error to the configured default TaskListener.
 */
package com.solnorix.http;

import com.solnorix.http.error.GlobalErrorHandler;
import com.solnorix.http.listener.TaskListener;

/**
 * Entry to the global error handling. Unless one is set, errors go to the default task listener of
 * the HttpClientConfiguration.
 */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private volatile GlobalErrorHandler errorHandler;

    private final GlobalErrorHandler listenerErrorHandler = new GlobalErrorHandler() {
        @Override
        public void handleError(HttpTask task, int httpStatus, Object response, Throwable e) {
            // The configuration is looked up on each error, so one set after this object was
            // created is still used; with no init or no listener the error is dropped.
            final HttpClientConfiguration configuration = HttpClientManager.getInstance().getConfiguration();
            final TaskListener listener = configuration == null ? null : configuration.getDefaultTaskListener();
            if (listener != null) {
                listener.onTaskError(task, httpStatus, response, e);
            }
        }
    };

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void setErrorHandler(GlobalErrorHandler handler) {
        this.errorHandler = handler;
    }

    public GlobalErrorHandler getErrorHandler() {
        return errorHandler != null ? errorHandler : listenerErrorHandler;
    }
}
