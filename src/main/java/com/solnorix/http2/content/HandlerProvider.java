/*
 * Supplies the SessionExpiredHandler that HttpConfig stores as its default handler provider.
 */
package com.solnorix.http2.content;

import com.solnorix.http2.session.SessionExpiredHandler;

public interface HandlerProvider {
    SessionExpiredHandler getHandler();
}
