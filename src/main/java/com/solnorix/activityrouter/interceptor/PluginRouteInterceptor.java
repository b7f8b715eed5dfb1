/*
 * Handles router URLs that start with a fixed activity prefix by opening the plugin they name,
 * then reports the outcome through the chain's callback. The plugin is named either by a _module_
 * query parameter, with an optional minimum version code, or by the URL path, which Router maps to
 * a package. It never calls setUrl, so every URL it receives ends the chain here: at once on bad
 * input, or later from the plugin result.
 */
package com.solnorix.activityrouter.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.activityrouter.Router;
import com.solnorix.activityrouter.analytics.PluginStartReporter;
import com.solnorix.activityrouter.callback.PluginResultCallback;
import com.solnorix.activityrouter.model.PluginInfo;
import com.solnorix.activityrouter.plugin.PluginHelper;
import com.solnorix.utils.LogUtil;

/**
 * 插件路由拦截器
 */
@SuppressWarnings("unused")
public class PluginRouteInterceptor implements Interceptor {

    private static final String TAG = "WLRouter.PluginRouteUrlInterceptor";

    @Override
    public void intercept(final InterceptorChain chain) {
        String url = chain.getUrl();
        final Router.Callback callback = chain.getCallback();

        if (TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG, "url is empty");
            callback.finish(true, false, "plugin route url is empty");
            return;
        }

        // URLs without the prefix finish with the first flag false, as does an unresolvable path;
        // empty URLs and empty paths finish with it true.
        if (!url.startsWith("wlqq://activity/")) {
            LogUtil.logDebug(TAG, "url %s not start with wlqq://activity/", url);
            callback.finish(false, false, "url not start with wlqq://activity");
            return;
        }

        String pluginPackage;
        Uri uri = Uri.parse(url);
        String packageName = uri.getQueryParameter("_module_");
        // Stays 1 for path-based routes; only the _module_ form reads a version from the URL.
        int versionCode = 1;
        if (TextUtils.isEmpty(packageName)) {
            String path = uri.getPath();
            LogUtil.logDebug(TAG, "url [%s], got path is %s", url, path);
            // For the prefix followed by "orders" the parsed path is "/orders", and stripping the
            // slash gives "orders" for the lookup.
            if (path != null && path.startsWith("/")) {
                path = path.substring(1);
            }

            if (TextUtils.isEmpty(path)) {
                LogUtil.logWarn(TAG, "url [%s], but got path is empty", url);
                callback.finish(true, false, "plugin route url path is empty");
                return;
            }

            pluginPackage = Router.resolvePluginPackage(path);
            if (TextUtils.isEmpty(pluginPackage)) {
                LogUtil.logVerbose(TAG, "url [%s] is not a plugin router", url);
                callback.finish(false, false, "plugin route url cannot resolve plugin package");
                return;
            }
        } else {
            pluginPackage = buildPluginPackage(packageName);
            versionCode = parseVersionCode(uri);
        }

        PluginHelper.openPlugin(pluginPackage, versionCode, new PluginResultCallback() {
            @Override
            public void onSuccess(PluginInfo pluginInfo, String message) {
                PluginStartReporter.reportStartSuccess(pluginInfo, "success");
                if (callback != null) {
                    callback.finish(false, true, "plugin route url start plugin success");
                }
            }

            @Override
            public void onFailure(PluginInfo pluginInfo, String errorCode) {
                PluginStartReporter.reportStartFailure(pluginInfo, errorCode);
                if (callback != null) {
                    callback.finish(true, false, "plugin route url start plugin failure");
                }
            }
        });
    }

    /**
     * For "_module_=chat" the package is the fixed plugin prefix followed by "chat".
     */
    private String buildPluginPackage(String packageName) {
        return "com.solnorix.phantom.plugin." + packageName;
    }

    /**
     * Reads _module_min_vc_. A missing or non-numeric value keeps 1, so "_module_min_vc_=12"
     * yields 12 and "_module_min_vc_=abc" yields 1.
     */
    private int parseVersionCode(Uri uri) {
        int versionCode = 1;
        String minVersionCode = uri.getQueryParameter("_module_min_vc_");
        if (!TextUtils.isEmpty(minVersionCode)) {
            try {
                versionCode = Integer.parseInt(minVersionCode);
            } catch (NumberFormatException e) {
                // keep the default version code
            }
        }
        return versionCode;
    }
}
