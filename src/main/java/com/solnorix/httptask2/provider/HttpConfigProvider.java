/*
 * Gives the HTTP layer the session-expired handler, reading it from SessionHandlerHolder on each
 * getHandler call.
 */
package com.solnorix.httptask2.provider;

import com.solnorix.http2.content.HandlerProvider;
import com.solnorix.http2.session.SessionExpiredHandler;
import com.solnorix.httptask2.handler.SessionHandlerHolder;

public class HttpConfigProvider implements HandlerProvider {

    @Override
    public SessionExpiredHandler getHandler() {
        return SessionHandlerHolder.getSessionExpiredHandler();
    }
}
