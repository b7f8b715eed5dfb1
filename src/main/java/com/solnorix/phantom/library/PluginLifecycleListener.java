// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library;

import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.phantom.library.pm.PluginResult;

/**
 * Listener of the core's plugin events: starts, package loading and pending uninstalls.
 */
public interface PluginLifecycleListener {

    /**
     * A plugin start begins.
     *
     * @param firstStart true for the first start of the plugin in this process
     */
    void onPluginStartBegin(String pluginName, boolean firstStart);

    /**
     * A plugin started; result.pluginPackage is the started package.
     */
    void onPluginStartSuccess(String pluginName, boolean firstStart, PluginResult result);

    /**
     * A plugin could not be started; error.code holds the code.
     */
    void onPluginStartFail(String pluginName, boolean firstStart, PluginResult error);

    /**
     * The package is about to be loaded.
     */
    void onPackageLoadBegin(PluginPackage packageInfo, boolean firstStart);

    /**
     * The package was loaded.
     */
    void onPackageLoadSuccess(PluginPackage packageInfo, boolean firstStart);

    /**
     * The package could not be loaded.
     */
    void onPackageLoadFail(PluginPackage packageInfo, boolean firstStart, Throwable err);

    /**
     * The version of the plugin could not be removed at once (it is started) and is removed at the
     * next start of the process.
     */
    void onPendingUninstallDone(String name, int version);
}
