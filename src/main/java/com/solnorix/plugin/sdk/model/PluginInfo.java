package com.solnorix.plugin.sdk.model;

import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.plugin.sdk.PluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已安装插件的信息
 */
public class PluginInfo {
    public String packageName;
    public String versionName;
    public int versionCode;
    /**
     * True for a plugin that the phantom core has installed.
     */
    public boolean installed;
    /**
     * The installed package of the phantom core; null for a plugin that is not installed.
     */
    public PluginPackage pluginPackage;
    /**
     * Package names of the plugins this one depends on.
     */
    public List<String> dependencies;

    public boolean isInstalled() {
        return installed;
    }

    /**
     * True when the plugin is installed but not started yet and the local repository holds a newer
     * version of it, which is installed before the start.
     */
    public boolean isUpdating() {
        if (!installed || pluginPackage == null || pluginPackage.isStarted()) {
            return false;
        }
        PluginRequest latest = PluginManager.getInstance().getPlugin(packageName);
        return latest != null && latest.versionCode > versionCode;
    }

    public List<String> getDependencies() {
        return dependencies == null ? Collections.<String>emptyList() : new ArrayList<>(dependencies);
    }

    @Override
    public String toString() {
        return "PluginInfo{" + packageName + ", " + versionName + "(" + versionCode + "), installed=" + installed + "}";
    }
}
