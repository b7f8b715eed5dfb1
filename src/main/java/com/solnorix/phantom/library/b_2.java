// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library;

import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.phantom.library.pm.PluginResult;

/**
 * Listener of the core's plugin events: starts, package loading and pending uninstalls.
 */
public interface b_2 {

    /**
     * A plugin start begins.
     *
     * @param firstStart true for the first start of the plugin in this process
     */
    void a(String pluginName, boolean firstStart);

    /**
     * A plugin started; result.pluginPackage is the started package.
     */
    void a(String pluginName, boolean firstStart, PluginResult result);

    /**
     * A plugin could not be started; error.code holds the code.
     */
    void b(String pluginName, boolean firstStart, PluginResult error);

    /**
     * The package is about to be loaded.
     */
    void a(PluginPackage packageInfo, boolean firstStart);

    /**
     * The package was loaded.
     */
    void b(PluginPackage packageInfo, boolean firstStart);

    /**
     * The package could not be loaded.
     */
    void a(PluginPackage packageInfo, boolean firstStart, Throwable err);

    /**
     * The version of the plugin could not be removed at once (it is started) and is removed at the
     * next start of the process.
     */
    void a(String name, int version);
}
