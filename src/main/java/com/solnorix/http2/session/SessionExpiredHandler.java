/*
 * Handles a code and message by returning a Flowable.
 */
package com.solnorix.http2.session;

import io.reactivex.Flowable;

public interface SessionExpiredHandler {
    Flowable handle(String code, String msg);
}
