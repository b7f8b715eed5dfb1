// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.a;

import java.util.Set;

/**
 * Starts plugins for the core: the core asks it when a plugin that is not started yet is needed
 * (e.g. an activity of it is opened).
 */
public interface b {

    /**
     * Installs (if needed) and starts the plugin; the result goes to callback.
     */
    void a(String packageName, a_2 callback);

    /**
     * Tags of the plugin, sent with update checks.
     */
    Set<String> a(String packageName);

    /**
     * Result of a start asked through {@link b#a(String, a_2)}.
     */
    interface a_2 {
        /**
         * The plugin started.
         */
        void a(String packageName);

        /**
         * The plugin could not be installed.
         */
        void a(String packageName, String errorCode, String errorMsg);

        /**
         * The plugin could not be started.
         */
        void b(String packageName, String errorCode, String errorMsg);
    }
}
