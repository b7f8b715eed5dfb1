package com.solnorix.activityrouter;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 页面路由入口: opens wlqq:// URLs through Router. Routes map a path of
 * wlqq://activity/&lt;path&gt; to an activity class of the app or to
 * "pluginPackage/activityClass" of a plugin.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    public static void registerRoutes(Map<String, String> routes) {
        Router.registerAll(routes);
    }

    public static void route(Context from, String url, RouterCallback callback) {
        Router.route(from, url, callback);
    }

    public static void open(Context from, String url, RouterCallback callback) {
        Router.open(from, url, callback);
    }

    /**
     * Opens the URL for a result under requestCode.
     */
    public static void open(Activity from, String url, int requestCode, RouterCallback callback) {
        Router.openForResult(from, url, requestCode, callback);
    }

    public static void openForResult(Activity from, String url, int requestCode, RouterCallback callback) {
        Router.openForResult(from, url, requestCode, callback);
    }
}
