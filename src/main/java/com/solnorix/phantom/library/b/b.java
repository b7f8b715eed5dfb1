// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.b;

import java.util.HashMap;

/**
 * Receives what the plugin core reports: caught throwables, events, timed events and log lines.
 */
public interface b {

    /**
     * A caught throwable with its extra values.
     */
    void a(Throwable throwable, HashMap<String, Object> customParams);

    /**
     * An event with its label and values.
     */
    void a(String event, String label, HashMap<String, Object> attributes);

    /**
     * A timed event with its time label and values.
     */
    void b(String eventKey, String timeLabel, HashMap<String, Object> values);

    /**
     * A log line under a category.
     */
    void a(String eventCategory, String message);
}
