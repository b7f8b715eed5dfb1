/*
 * Reports the stages of starting an installed plugin, each with its PluginInfo: start, success, or
 * failure with an error code and message.
 */
package com.solnorix.plugin.sdk.listener;

import com.solnorix.plugin.sdk.model.PluginInfo;

/**
 * Plugin start listener.
 */
public interface StartListener {
    void onStartStart(PluginInfo pluginInfo);

    void onStartSuccess(PluginInfo pluginInfo);

    void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg);
}
