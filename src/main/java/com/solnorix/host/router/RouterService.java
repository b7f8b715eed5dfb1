package com.solnorix.host.router;

import android.content.Context;

/**
 * The host's "RouterService" communication service as an interface, for
 * CommunicationServiceManager.getService(name, type).
 */
public interface RouterService {

    void open(Context from, String path, RouterCallback callback);
}
