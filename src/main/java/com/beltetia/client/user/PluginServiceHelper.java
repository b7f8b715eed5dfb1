/*
 * Looks up services published by plugins and tells a plugin's start service that the home screen
 * was created. getService returns null until the plugin manager exists and reports ready, and
 * notifyHomeCreate skips the call in that case.
 */
package com.beltetia.client.user;

import android.content.Context;

import com.solnorix.crash.CrashReporter;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.plugin.sdk.PluginManager;

public class PluginServiceHelper {


    public static void notifyHomeCreate(Context context, String uniquePluginId) {
        try {
            IService service = getService(uniquePluginId, "plugin_start_service");
            if (service != null) {
                service.call("onHomeCreate", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    /**
     * 获取插件IService对象
     *
     * @param uniquePluginId 插件id
     * @param serviceId      IService id
     * @return 获取到的对象实例，可能为{@code null}
     */
    public static IService getService(String uniquePluginId, String serviceId) {
        // Because of short-circuit order, getInstance is reached only after isCreated returns
        // true.
        if (!PluginManager.isCreated() || !PluginManager.getInstance().isReady()) {
            return null;
        }
        return CommunicationServiceManager.getService(uniquePluginId, serviceId);
    }

}
