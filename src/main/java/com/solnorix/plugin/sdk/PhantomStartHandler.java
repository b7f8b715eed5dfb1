/*
 * Bridges the plugin core's start requests to PluginManager. startPlugin wraps the core's callback
 * in a listener that forwards only install failure, start failure and start success. It then hands
 * the package name to PluginManager.startPlugin, which does the work on a background executor.
 * getUpdateTags always answers with an empty set.
 */
package com.solnorix.plugin.sdk;

import com.solnorix.phantom.library.a.StartHandler;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;

import java.util.Collections;
import java.util.Set;

public class PhantomStartHandler implements StartHandler {
    @Override
    public void startPlugin(String packageName, final StartHandler.StartCallback callback) {
        PluginEventListener listener = new PluginEventListener.PluginEventAdapter() {
            @Override public void onInstallFail(PluginRequest request, String errorCode, String errorMsg) {
                callback.onInstallFail(request.packageName, errorCode, errorMsg);
            }

            // Reports the requested package name rather than pluginInfo's, since some
            // start-failure paths in PluginManager pass a null pluginInfo.
            @Override public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {
                callback.onStartFail(packageName, errorCode, errorMsg);
            }

            @Override public void onStartSuccess(PluginInfo pluginInfo) {
                callback.onStartSuccess(pluginInfo.packageName);
            }
        };
        PluginManager.getInstance().startPlugin(packageName, listener);
    }

    @Override public Set<String> getUpdateTags(String packageName) {
        return Collections.emptySet();
    }
}
