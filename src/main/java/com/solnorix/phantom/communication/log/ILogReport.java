package com.solnorix.phantom.communication.log;

import java.util.HashMap;

/**
 * Receives the plugin framework's log events (e.g. a service that was asked for and not found).
 */
public interface ILogReport {

    /**
     * @param label      event name, e.g. "service_is_null"
     * @param param      event parameter
     * @param kvMapParam event values; holds "service_category" for service events
     */
    void reportEvent(String label, String param, HashMap<String, Object> kvMapParam);
}
