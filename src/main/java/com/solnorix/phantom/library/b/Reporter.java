// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.b;

import java.util.HashMap;

/**
 * Receives what the plugin core reports: caught throwables, events, timed events and log lines.
 */
public interface Reporter {

    /**
     * A caught throwable with its extra values.
     */
    void reportThrowable(Throwable throwable, HashMap<String, Object> customParams);

    /**
     * An event with its label and values.
     */
    void reportEvent(String event, String label, HashMap<String, Object> attributes);

    /**
     * A timed event with its time label and values.
     */
    void reportTimedEvent(String eventKey, String timeLabel, HashMap<String, Object> values);

    /**
     * A log line under a category.
     */
    void log(String eventCategory, String message);
}
