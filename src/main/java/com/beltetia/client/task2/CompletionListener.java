/*
 * Callback that LegacyBaseTask calls with no arguments once a successful result is ready; NO_OP
 * ignores the call.
 */
package com.beltetia.client.task2;

/**
 * LegacyBaseTask onResultReady回调处理
 *
 */
public interface CompletionListener {

    void onComplete();

    CompletionListener NO_OP = new CompletionListener() {
        @Override
        public void onComplete() {
            // do nothing
        }
    };
}
