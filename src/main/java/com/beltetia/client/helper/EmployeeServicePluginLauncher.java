/*
 * Asks the plugin manager to start the employee service plugin and, once it reports a successful
 * start, sends a broadcast with the sign action. Every other callback, including download, install
 * and start failures, is left empty, so the user sees no progress or error from this launcher.
 */
package com.beltetia.client.helper;

import android.content.Context;
import android.content.Intent;

import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.MainThread;

public class EmployeeServicePluginLauncher {

    public static void launchEmployeeServicePlugin(final Context context) {
        String plugin = "com.solnorix.phantom.plugin.employeeservice";
        PluginEventListener listener = new PluginEventListener() {
            @Override
            public void onInstallStart(PluginRequest pluginRequest) {
            }

            @Override
            public void onDownloadStart(String s) {
            }

            @Override
            public void onDownloadProgress(String s, long l, long l1) {
            }

            @Override
            public void onDownloadSuccess(String s, PluginRequest pluginRequest) {
            }

            @Override
            public void onDownloadFail(String s, String s1, String s2) {
            }

            @Override
            public void onInstallSuccess(PluginInfo pluginInfo) {
            }

            @Override
            public void onInstallFail(PluginRequest pluginRequest, String s, String s1) {
            }

            @Override
            public void onStartStart(PluginInfo pluginInfo) {
            }

            @Override
            public void onStartSuccess(PluginInfo pluginInfo) {
                // The broadcast is posted to the main thread rather than sent from whatever thread
                // the manager used for the callback; the captured context is held until then.
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("com.solnorix.plugin.employeeservice.sign");
                        // The intent names only an action, with no extras or target component, so
                        // any receiver registered for that action gets it.
                        context.sendBroadcast(intent);
                    }
                });
            }

            @Override
            public void onStartFail(PluginInfo pluginInfo, String s, String s1) {
            }
        };
        PluginManager.getInstance().startPlugin(plugin, listener);
    }

}
