package com.solnorix.plugin.sdk;

import com.solnorix.phantom.library.a.b;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;

import java.util.Collections;
import java.util.Set;

public class PhantomStartHandler implements b {
    @Override
    public void a(String packageName, final b.a_2 callback) {
        PluginEventListener listener = new PluginEventListener.PluginEventAdapter() {
            @Override public void onInstallFail(PluginRequest request, String errorCode, String errorMsg) {
                callback.a(request.packageName, errorCode, errorMsg);
            }

            @Override public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {
                callback.b(packageName, errorCode, errorMsg);
            }

            @Override public void onStartSuccess(PluginInfo pluginInfo) {
                callback.a(pluginInfo.packageName);
            }
        };
        PluginManager.getInstance().startPlugin(packageName, listener);
    }

    /**
     * Always returns the shared empty set for every package.
     */
    @Override public Set<String> a(String packageName) {
        return Collections.emptySet();
    }
}
