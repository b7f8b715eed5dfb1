package com.solnorix.activityrouter.model;

import java.util.List;

/**
 * The plugin a route opened (or failed to open), as handed to PluginResultCallback and
 * PluginStartReporter.
 */
public class PluginInfo {

    public String pluginName;

    public int versionCode;

    /**
     * Package names of the plugins this one depends on.
     */
    public List<String> dependencies;
}
