/*
 * Reports the stages of installing a plugin. Start receives the request, success receives the
 * installed plugin's info, and failure receives the request with an error code and message.
 */
package com.solnorix.plugin.sdk.listener;

import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;

/**
 * Install listener.
 */
public interface InstallListener {
    void onInstallStart(PluginRequest pluginRequest);

    void onInstallSuccess(PluginInfo pluginInfo);

    void onInstallFail(PluginRequest pluginRequest, String errorCode, String errorMsg);
}
