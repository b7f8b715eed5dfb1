/*
 * Fetches the newest package of a named plugin from a LatestPluginProvider found in the instance
 * registry and reports it to a PluginLoadCallback. The lookup runs on a background task, and the
 * result is delivered in onPostExecute on the main thread. A null package counts as a failure.
 */
package com.solnorix.activityrouter.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.solnorix.activityrouter.Router;
import com.solnorix.activityrouter.callback.PluginLoadCallback;
import com.solnorix.phantom.library.pm.PluginPackage;
import com.solnorix.utils.InstanceRegistry;
import com.solnorix.utils.LogUtil;

public class LatestPluginHelper {

    /**
     * 异步获取最新的插件，结果在主线程回调
     *
     * @param context    上下文
     * @param pluginName 插件名
     * @param callback   结果回调
     */
    public static void startLatestPluginAsync(final Context context, final String pluginName,
                                              final PluginLoadCallback callback) {
        final Router.LatestPluginProvider pluginProvider = InstanceRegistry.getInstance(Router.LatestPluginProvider.class);
        // Without a registered provider, the failure is reported at once on the calling thread,
        // before any task is started.
        if (pluginProvider == null) {
            LogUtil.logWarn("WLRouter.YmmPluginHelper", "startLatestPluginAsync, ymmRouter is null, please" +
                    " register it before using it!!!");
            callback.onFailure();
            return;
        }

        AsyncTask<Void, Void, PluginPackage> task = new AsyncTask<Void, Void, PluginPackage>() {
            @Override
            protected PluginPackage doInBackground(Void... params) {
                return pluginProvider.latestPlugin(context, pluginName);
            }

            @Override
            protected void onPostExecute(PluginPackage pluginPackage) {
                deliver(pluginPackage);
            }

            protected void deliver(PluginPackage pluginPackage) {
                if (pluginPackage == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(pluginPackage);
                }
            }
        };
        // executeParallel uses the thread-pool executor, so this lookup does not queue behind
        // other serial AsyncTasks.
        AsyncTaskCompat.executeParallel(task, new Void[0]);
    }
}
