package com.solnorix.activityrouter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.solnorix.activityrouter.command.RouterCommand;
import com.solnorix.activityrouter.interceptor.DummyInterceptor;
import com.solnorix.activityrouter.interceptor.Interceptor;
import com.solnorix.activityrouter.interceptor.InterceptorChainImpl;
import com.solnorix.activityrouter.interceptor.PluginRouteInterceptor;
import com.solnorix.activityrouter.interceptor.SelfAdaptionInterceptor;
import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.urlcommand.UrlCommandParser;
import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 路由核心。A URL first goes through the interceptor chain (self-adaption plugin URLs, plugin
 * routes, end of chain). When no interceptor finished the route, it is run as a command:
 * wlqq://activity/&lt;path&gt; opens the activity registered for path (an app class, or
 * "pluginPackage/activityClass" in a plugin), any other wlqq://&lt;name&gt;/... runs the URL
 * command whose parser is registered under name.
 */
public final class Router {
    private static final String TAG = "WLRouter.Router";

    public static final String ACTIVITY_URL_PREFIX = "wlqq://activity/";

    /**
     * Value of requestCode when no result is wanted.
     */
    public static final int NO_REQUEST_CODE = Integer.MIN_VALUE;

    /**
     * End of the interceptor chain.
     */
    public interface Callback {

        /**
         * @param handled true when the interceptor finished the route itself; false lets the router
         *                run the URL as a command
         * @param success whether the interceptor's part succeeded
         * @param message what happened, for the log
         */
        void finish(boolean handled, boolean success, String message);
    }

    /**
     * Gives the newest installed package of a plugin; registered in InstanceRegistry.
     */
    public interface LatestPluginProvider {
        PluginPackage latestPlugin(Context context, String pluginName);
    }

    private static final List<Interceptor> interceptors = Collections.unmodifiableList(new ArrayList<Interceptor>() {
        {
            add(new SelfAdaptionInterceptor());
            add(new PluginRouteInterceptor());
            add(new DummyInterceptor());
        }
    });

    private Router() {
    }

    public static void registerAll(Map<String, String> routes) {
        if (routes != null) {
            RouterCommand.registerAll(routes);
        }
    }

    public static void register(String path, String activity) {
        RouterCommand.register(path, activity);
    }

    /**
     * @return the plugin package of a route registered as "pluginPackage/activityClass", else null
     */
    public static String resolvePluginPackage(String path) {
        String activity = RouterCommand.lookup(path);
        if (TextUtils.isEmpty(activity)) {
            return null;
        }
        int slash = activity.indexOf('/');
        return slash > 0 ? activity.substring(0, slash) : null;
    }

    public static void route(Context from, String url, RouterCallback callback) {
        dispatch(from, url, NO_REQUEST_CODE, 0, callback);
    }

    public static void routeForResult(Context from, String url, int requestCode, RouterCallback callback) {
        dispatch(from, url, requestCode, 0, callback);
    }

    public static void open(Context from, String url, RouterCallback callback) {
        dispatch(from, url, NO_REQUEST_CODE, 0, callback);
    }

    public static void open(Context from, String url, int formatFlags, RouterCallback callback) {
        dispatch(from, url, NO_REQUEST_CODE, formatFlags, callback);
    }

    public static void openForResult(Activity from, String url, int requestCode, RouterCallback callback) {
        dispatch(from, url, requestCode, 0, callback);
    }

    public static void openForResult(Activity from, String url, int requestCode, int formatFlags, RouterCallback callback) {
        dispatch(from, url, requestCode, formatFlags, callback);
    }

    private static void dispatch(final Context from, final String url, final int requestCode, final int formatFlags,
                                 final RouterCallback callback) {
        if (from == null || TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG, "route with empty url or context, url [%s]", url);
            UrlCommand.CommandStatus status = UrlCommand.CommandStatus.Failure;
            status.setErrorMsg("url or context is empty");
            deliver(callback, status);
            return;
        }

        Callback chainCallback = new Callback() {
            @Override
            public void finish(boolean handled, boolean success, String message) {
                LogUtil.logDebug(TAG, "url [%s] interceptors done: handled %s, success %s, %s", url, handled, success, message);
                if (handled) {
                    deliver(callback, success ? UrlCommand.CommandStatus.Success : UrlCommand.CommandStatus.Failure);
                } else {
                    deliver(callback, execute(from, url, requestCode, formatFlags));
                }
            }
        };
        new InterceptorChainImpl(interceptors, from, url, chainCallback).setUrl(url);
    }

    /**
     * Runs the URL as a route command or a URL command.
     */
    static UrlCommand.CommandStatus execute(Context from, String url, int requestCode, int formatFlags) {
        UrlCommand command = null;
        if (url.startsWith(ACTIVITY_URL_PREFIX)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path != null && path.startsWith("/")) {
                path = path.substring(1);
            }
            SimpleArrayMap<String, String> extras = new SimpleArrayMap<>();
            for (String name : uri.getQueryParameterNames()) {
                extras.put(name, uri.getQueryParameter(name));
            }
            command = new RouterCommand(path, extras, requestCode, formatFlags);
        } else if (UrlCommandParser.isValidCommandUrl(url) || UrlCommandParser.isWlqqScheme(url)) {
            command = UrlCommandParser.parseUrl(url);
        }

        if (command == null) {
            UrlCommand.CommandStatus status = UrlCommand.CommandStatus.Failure;
            status.setErrorMsg("url can't be routed: " + url);
            return status;
        }
        try {
            return command.execute(from);
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, e);
            UrlCommand.CommandStatus status = UrlCommand.CommandStatus.Failure;
            status.setErrorMsg(e.getMessage());
            status.setThrowable(e);
            return status;
        }
    }

    private static void deliver(RouterCallback callback, UrlCommand.CommandStatus status) {
        if (callback != null) {
            callback.callback(status);
        }
    }
}
