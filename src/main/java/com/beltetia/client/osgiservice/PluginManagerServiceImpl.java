/*
 * Exposes plugin start requests on the host service bus: call routes action 0 to install, and any
 * other action gets an operation-not-found response. install checks its arguments, asks the
 * PluginManager singleton to start the named plugin, and returns an OK response at once, before
 * the plugin outcome is known. The real outcome arrives later through the listener. Each listener
 * event posts to the main thread before it hands a response string to the caller's callback.
 * Callers should therefore read the synchronous OK only as "request accepted".
 */
package com.beltetia.client.osgiservice;

import android.text.TextUtils;

import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.utils.MainThread;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManagerServiceImpl implements HostService.PluginManagerService, HostServiceImpl.Service {
    @Override
    public String call(int action,
                       String data,
                       final HostService.Callback callback) throws Exception {
        switch (action) {
            case 0: {
                return install(data, callback);
            }
            default: {
                return HostServiceImpl.responseErrorOperationNotFound("PluginManagerService", action);
            }
        }
    }

    private String install(String packageName, final HostService.Callback callback) {
        if (TextUtils.isEmpty(packageName)) {
            return HostServiceImpl.responseErrorIllegalArgument("PluginManagerService",
                    0,
                    "packageName should not be empty");
        }

        // The callback is required because it is the only channel for the start result. A null
        // callback is rejected before any plugin work starts, with action code 0 in the error.
        if (callback == null) {
            return HostServiceImpl.responseErrorIllegalArgument("PluginManagerService",
                    0,
                    "callback should not be null");
        }

        // Only start success, start failure and install failure are overridden here, so only those
        // events reach the callback from this listener.
        PluginManager.getInstance().startPlugin(packageName, new PluginEventListener.PluginEventAdapter() {
            @Override
            public void onStartSuccess(PluginInfo pluginInfo) {
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onData(HostServiceImpl.responseOkWithEmptyData());
                    }
                });
            }

            @Override
            public void onStartFail(PluginInfo pluginInfo, final String errCode, final String errMsg) {
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (!(TextUtils.isEmpty(errCode))) {
                                jsonObject.put("errorCode", errCode);
                            }
                            if (!(TextUtils.isEmpty(errMsg))) {
                                jsonObject.put("errorMsg", errMsg);
                            }
                            callback.onData(HostServiceImpl.responseError(
                                    HostService.Response.ERR_HOST_INTERNAL.status, jsonObject.toString()));
                        } catch (JSONException e) {
                            // If a put fails, the same error is still sent with whatever fields
                            // were added before the failure, so the callback gets an answer either
                            // way.
                            e.printStackTrace();
                            callback.onData(HostServiceImpl.responseError(
                                    HostService.Response.ERR_HOST_INTERNAL.status, jsonObject.toString()));
                        }
                    }
                });
            }

            @Override
            public void onInstallFail(PluginRequest pluginRequest, final String errCode, final String errMsg) {
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (!(TextUtils.isEmpty(errCode))) {
                                jsonObject.put("errorCode", errCode);
                            }
                            if (!(TextUtils.isEmpty(errMsg))) {
                                jsonObject.put("errorMsg", errMsg);
                            }
                            callback.onData(HostServiceImpl.responseError(
                                    HostService.Response.ERR_HOST_INTERNAL.status, jsonObject.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onData(HostServiceImpl.responseError(
                                    HostService.Response.ERR_HOST_INTERNAL.status, jsonObject.toString()));
                        }
                    }
                });
            }
        });

        return HostServiceImpl.responseOkWithEmptyData();
    }
}
