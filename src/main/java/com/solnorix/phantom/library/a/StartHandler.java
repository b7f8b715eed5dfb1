// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.a;

import java.util.Set;

/**
 * Starts plugins for the core: the core asks it when a plugin that is not started yet is needed
 * (e.g. an activity of it is opened).
 */
public interface StartHandler {

    /**
     * Installs (if needed) and starts the plugin; the result goes to callback.
     */
    void startPlugin(String packageName, StartCallback callback);

    /**
     * Tags of the plugin, sent with update checks.
     */
    Set<String> getUpdateTags(String packageName);

    /**
     * Result of a start asked through {@link StartHandler#startPlugin(String, StartCallback)}.
     */
    interface StartCallback {
        /**
         * The plugin started.
         */
        void onStartSuccess(String packageName);

        /**
         * The plugin could not be installed.
         */
        void onInstallFail(String packageName, String errorCode, String errorMsg);

        /**
         * The plugin could not be started.
         */
        void onStartFail(String packageName, String errorCode, String errorMsg);
    }
}
