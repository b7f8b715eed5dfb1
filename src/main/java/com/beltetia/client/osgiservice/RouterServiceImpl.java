/*
 * Bridges the host service bus to ActivityRouter. Action 0 opens a route URL and action 1
 * registers a JSON map of routes; other actions fall out of the switch to an operation-not-found
 * response. Routing reports acceptance synchronously, and the route's command status comes later
 * through the callback.
 */
package com.beltetia.client.osgiservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.activityrouter.RouterCallback;
import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.model.JsonHelper;
import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.utils.AppContext;

import java.util.Map;

public class RouterServiceImpl implements HostService.RouterService, HostServiceImpl.Service {
    @Override
    public String call(int action, String data, final HostService.Callback callback) throws Exception {
        switch (action) {
            case 0: {
                return router(data, callback);
            }
            case 1: {
                return register(data);
            }
            default: {
            }
        }
        return HostServiceImpl.responseErrorOperationNotFound("RouterService", action);
    }

    private String router(String routeUrl, final HostService.Callback callback) {
        // An empty URL, or an exception thrown by route, skips to the final line. It is reported
        // as operation-not-found for action 0 rather than as an illegal argument.
        if (!TextUtils.isEmpty(routeUrl)) {
            try {
                ActivityRouter.route(AppContext.getContext(), routeUrl, new RouterCallback() {
                    @Override
                    public void callback(UrlCommand.CommandStatus status) {
                        // The callback gets the bare status enum name, not a HostServiceImpl
                        // response string. Nothing is sent when either the callback or the status
                        // is null.
                        if (callback != null && status != null) {
                            callback.onData(status.name());
                        }
                    }
                });
                return HostServiceImpl.responseOkWithEmptyData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return HostServiceImpl.responseErrorOperationNotFound("RouterService", 0);
    }

    private String register(String router_to_class) {
        try {
            JsonHelper jsonHelper = JsonHelper.getInstance();
            // The data must be a JSON object mapping strings to strings, such as {"a":"b"}. A
            // parse or registration exception becomes an illegal-argument error for action 1 that
            // carries the exception text.
            Map<String, String> dataMap = (Map<String, String>) jsonHelper.fromJson(router_to_class,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            ActivityRouter.registerRoutes(dataMap);
        } catch (Exception e) {
            return HostServiceImpl.responseErrorIllegalArgument("RouterService", 1, e.toString());
        }
        return HostServiceImpl.responseOkWithEmptyData();
    }
}
