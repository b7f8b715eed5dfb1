/*
 * Opens a plugin activity described entirely by URL query parameters and passes any other URL on
 * to the next interceptor unchanged. UrlParams splits the query into plugin name, class name,
 * version code, intent flags and request code, leaving the remaining parameters as string extras.
 * For a valid URL the plugin is opened first, and the activity is started only from its success
 * callback. The chain's callback is then finished, and no later interceptor runs for that URL.
 */
package com.solnorix.activityrouter.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.activityrouter.Router;
import com.solnorix.activityrouter.analytics.PluginStartReporter;
import com.solnorix.activityrouter.callback.PluginResultCallback;
import com.solnorix.activityrouter.model.PluginInfo;
import com.solnorix.activityrouter.plugin.PluginHelper;
import com.solnorix.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 自适应路由
 */
@SuppressWarnings("unused")
public class SelfAdaptionInterceptor implements Interceptor {

    private static final String TAG = "WLRouter.SelfAdaptionPluginRouterInterceptor";

    @Override
    public void intercept(final InterceptorChain chain) {
        final String url = chain.getUrl();

        // Empty URLs are not handled here but still go on down the chain.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG, "url is null");
            chain.setUrl(url);
            return;
        }

        final UrlParams params = UrlParams.parse(url);
        // Without a plugin name, a class name and a numeric _vc, the URL is left for the following
        // interceptors.
        if (!params.isValid()) {
            LogUtil.logDebug(TAG, String.format("url [%s] is not self adaption url, exec next interceptor", url));
            chain.setUrl(url);
            return;
        }

        // Context and callback are captured here because the plugin result arrives later, posted
        // to the main thread by the plugin helper.
        final Context from = chain.getContext();
        final Router.Callback callback = chain.getCallback();
        PluginHelper.openPlugin(params.pluginName, params.versionCode, new PluginResultCallback() {
            @Override
            public void onSuccess(PluginInfo pluginInfo, String message) {
                PluginStartReporter.reportStartSuccess(pluginInfo, "success");
                Intent intent = new Intent();
                boolean needResult = params.requestCode != Integer.MIN_VALUE;
                int formatFlag = params.formatFlags;
                // A non-Activity context gets FLAG_ACTIVITY_NEW_TASK and cannot get a result back,
                // so the activity is then started without the request code.
                if (!(from instanceof Activity)) {
                    formatFlag |= Intent.FLAG_ACTIVITY_NEW_TASK;
                    needResult = false;
                }
                String className = params.className;
                intent.setClassName(params.pluginName, className);

                Set<Map.Entry<String, String>> entries = params.extras.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }

                intent.addFlags(formatFlag);
                // Set after the URL's extras, so it replaces any query parameter of the same name.
                intent.putExtra("isRouter", true);
                try {
                    if (needResult) {
                        PluginHelper.startActivityForResult2((Activity) from, intent, params.requestCode);
                    } else {
                        PluginHelper.startActivity2(from, intent);
                    }
                    LogUtil.logDebug(TAG, "open plugin activity success");
                    if (callback != null) {
                        callback.finish(true, true, "self adaption url open plugin activity success");
                    }
                } catch (Exception e) {
                    LogUtil.logVerbose(TAG, e);
                    if (callback != null) {
                        callback.finish(true, false, "self adaption url open plugin activity exception");
                    }
                }
            }

            @Override
            public void onFailure(PluginInfo pluginInfo, String errorCode) {
                PluginStartReporter.reportStartFailure(pluginInfo, errorCode);
                if (callback != null) {
                    callback.finish(true, false, "self adaption url install plugin failure");
                }
            }
        });
    }

    /**
     * Parsed form of a self-adapting URL. requestCode and versionCode stay Integer.MIN_VALUE when
     * absent, which means no result is wanted and the URL is invalid, respectively.
     */
    private static class UrlParams {
        public String path;
        public String pluginName;
        public String className;
        public int formatFlags;
        public Map<String, String> extras;
        public int requestCode = Integer.MIN_VALUE;
        public int versionCode = Integer.MIN_VALUE;

        public static UrlParams parse(String url) {
            UrlParams params = new UrlParams();

            Uri uri = Uri.parse(url);
            String path = uri.getPath();

            Set<String> parameterNames = uri.getQueryParameterNames();

            params.extras = new HashMap<>(4);
            for (String name : parameterNames) {
                params.extras.put(name, uri.getQueryParameter(name));
            }

            params.pluginName = params.extras.remove("_pn");
            params.className = params.extras.remove("_clazz");
            String vc = params.extras.remove("_vc");

            params.path = path;
            // Integer.parseInt also throws NumberFormatException for a missing (null) value, so an
            // absent _vc, _if or _rc is logged and leaves its default of MIN_VALUE, 0 and
            // MIN_VALUE respectively.
            try {
                params.versionCode = Integer.parseInt(vc);
            } catch (NumberFormatException e) {
                LogUtil.logWarn(TAG, String.format("version code [%s]  not expected!", vc));
            }
            try {
                params.formatFlags = Integer.parseInt(uri.getQueryParameter("_if"));
            } catch (NumberFormatException e) {
                LogUtil.logWarn(TAG, String.format("format flag exception, cause [%s]", e.getMessage()));
            }

            try {
                params.requestCode = Integer.parseInt(uri.getQueryParameter("_rc"));
            } catch (NumberFormatException e) {
                LogUtil.logWarn(TAG, String.format("format requestCode exception, cause [%s]", e.getMessage()));
            }
            return params;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(this.pluginName)
                    && !TextUtils.isEmpty(this.className)
                    && this.versionCode != Integer.MIN_VALUE;
        }
    }
}
