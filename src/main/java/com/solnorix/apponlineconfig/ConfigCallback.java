/*
 * Defines the result callback for config operations, plus a wrapper that forwards both success and
 * error to a delegate by posting them through MainThread.runOnMainThread, so the delegate runs on
 * the main thread whichever thread reported the result.
 */
package com.solnorix.apponlineconfig;

import com.solnorix.utils.MainThread;

public interface ConfigCallback<T> {
    void onSuccess(T data);
    void onError(String setting, String reason, Throwable e);

    /**
     * Each Runnable captures the arguments as finals, so the delegate receives the values that
     * were passed when the result was reported.
     */
    class MainThreadCallback<T> implements ConfigCallback<T> {
        private final ConfigCallback<T> delegate;

        public MainThreadCallback(ConfigCallback<T> callback) {
            this.delegate = callback;
        }

        @Override
        public void onSuccess(final T data) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    delegate.onSuccess(data);
                }
            });
        }

        @Override
        public void onError(final String setting, final String reason, final Throwable e) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    delegate.onError(setting, reason, e);
                }
            });
        }
    }
}
