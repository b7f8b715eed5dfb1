// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.b;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Static front of the core's reporter: hands reports to the {@link Reporter} set in the core's config,
 * or to the log while none is set.
 */
public final class PhantomReport {
    private static final String TAG = "PhantomReport";
    private static volatile Reporter reporter;

    private PhantomReport() {
    }

    /**
     * Set by the core when it starts.
     */
    public static void setReporter(Reporter report) {
        reporter = report;
    }

    /**
     * Reports a caught throwable with its extra values (e.g. "message").
     */
    public static void reportThrowable(Throwable throwable, HashMap<String, String> ext) {
        HashMap<String, Object> params = new HashMap<>();
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        Reporter report = reporter;
        if (report != null) {
            report.reportThrowable(throwable, params);
        } else {
            Log.w(TAG, String.valueOf(params), throwable);
        }
    }

    /**
     * Reports an event.
     */
    public static void reportEvent(String event, String label, HashMap<String, Object> attributes) {
        Reporter report = reporter;
        if (report != null) {
            report.reportEvent(event, label, attributes);
        } else {
            Log.i(TAG, event + " " + label + " " + attributes);
        }
    }

    /**
     * Writes a log line.
     */
    public static void log(String category, String message) {
        Reporter report = reporter;
        if (report != null) {
            report.log(category, message);
        } else {
            Log.i(category, message);
        }
    }
}
