package com.solnorix.plugin.sdk.pm;

import com.solnorix.plugin.sdk.model.PluginInfo;

import java.util.List;

/**
 * What the update strategy reads of the installed plugins.
 */
public interface PackageEventListener {

    /**
     * @return the installed plugins, never null
     */
    List<PluginInfo> getInstalledPlugins();

    /**
     * @return the installed plugin, or null
     */
    PluginInfo getPlugin(String pluginPkgName);
}
