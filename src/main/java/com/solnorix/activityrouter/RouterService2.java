/*
 * Exposes the router as a remote service: each method forwards its arguments to the matching
 * Router call and turns the reported UrlCommand status into the string "Success" or "Failure" for
 * the caller's RouterCallback. The methods share no state. Overloads with the same remote name
 * differ only in whether they take a callback, a request code or extra intent flags. Route
 * registration parses a JSON object of path-to-activity strings and hands the whole map to Router
 * in one call.
 */
package com.solnorix.activityrouter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.router.RouterCallback;
import com.solnorix.model.JsonHelper;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.urlcommand.command.UrlCommand;

import java.lang.reflect.Type;
import java.util.Map;

@PhantomService(name = "RouterService", version = 2)
public class RouterService2 {

    /**
     * Shorthand for the callback overload with a null callback, so the outcome of the launch is
     * not reported back.
     */
    @RemoteMethod(name = "openForResult")
    public void openForResult(Activity from, String path, int requestCode) {
        openForResult(from, path, requestCode, null);
    }

    @RemoteMethod(name = "openForResult")
    public void openForResult(Activity from, String path, int requestCode,
                              final RouterCallback result) {
        Router.openForResult(from, path, requestCode, new RouteCallback() {
            @Override
            public void callback(UrlCommand.CommandStatus status) {
                // A null RouterCallback means the caller does not want the outcome; any status
                // other than Success, whatever its error message, is reported as the plain string
                // "Failure".
                if (result != null) {
                    if (status == UrlCommand.CommandStatus.Success) {
                        result.callback("Success");
                    } else {
                        result.callback("Failure");
                    }
                }
            }
        });
    }

    @RemoteMethod(name = "open")
    public void open(Context from, String path) {
        open(from, path, null);
    }

    @RemoteMethod(name = "open")
    public void open(Context from, String path, final RouterCallback result) {
        Router.open(from, path, new RouteCallback() {
            @Override
            public void callback(UrlCommand.CommandStatus status) {
                if (result != null) {
                    if (status == UrlCommand.CommandStatus.Success) {
                        result.callback("Success");
                    } else {
                        result.callback("Failure");
                    }
                }
            }
        });
    }


    @RemoteMethod(name = "register")
    public void register(String routes, RouterCallback callback) {
        JsonHelper jsonHelper = JsonHelper.getInstance();
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, so the JSON
        // object is read as string keys mapped to string values.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> map = (Map<String, String>) jsonHelper.fromJson(routes, type);
        // A null parse result registers nothing and replies Failure; otherwise every entry is
        // registered before Success is sent.
        if (map != null) {
            Router.registerAll(map);
            reply(callback, "Success");
        } else {
            reply(callback, "Failure");
        }
    }

    /**
     * Sends the reply only when a callback was given; with a null callback the call does nothing.
     */
    private void reply(RouterCallback result, String reply) {
        if (result != null) {
            result.callback(reply);
        }
    }


    @RemoteMethod(name = "open")
    public void open(Context from, String path, int formatFlags,
                     final RouterCallback result) {
        Router.open(from, path, formatFlags, new RouteCallback() {
            @Override
            public void callback(UrlCommand.CommandStatus status) {
                if (result != null) {
                    if (status == UrlCommand.CommandStatus.Success) {
                        result.callback("Success");
                    } else {
                        result.callback("Failure");
                    }
                }
            }
        });
    }

    @RemoteMethod(name = "openForResult")
    public void openForResult(Activity from, String path, int requestCode,
                              int formatFlags, final RouterCallback result) {
        Router.openForResult(from, path, requestCode, formatFlags, new RouteCallback() {
            @Override
            public void callback(UrlCommand.CommandStatus status) {
                if (result != null) {
                    if (status == UrlCommand.CommandStatus.Success) {
                        result.callback("Success");
                    } else {
                        result.callback("Failure");
                    }
                }
            }
        });
    }
}
