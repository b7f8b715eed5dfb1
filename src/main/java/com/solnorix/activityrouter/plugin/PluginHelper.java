/*
 * Bridges the router to the plugin manager and the plugin runtime. openPlugin asks the manager to
 * start a plugin and adapts its install and start events into the router's PluginResultCallback.
 * Along the way it converts the SDK's plugin info into the router's own PluginInfo model and posts
 * each result the callback gets to the main thread. startActivity2 and startActivityForResult2
 * launch an intent through the plugin runtime when its version code is at least 10000, and
 * otherwise through the plain Android context.
 */
package com.solnorix.activityrouter.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnorix.activityrouter.callback.PluginResultCallback;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;

import java.util.Collections;

public final class PluginHelper {

    /**
     * 打开指定插件
     *
     * @param pluginName    插件名
     * @param versionCode   插件版本号
     * @param callback      结果回调，可为null
     */
    public static void openPlugin(String pluginName, int versionCode,
                                  final PluginResultCallback callback) {
        // Returns at once; the outcome arrives later through the InstallListener events, and with
        // a null callback the events are only logged.
        PluginManager.getInstance().startPlugin(pluginName, versionCode, new InstallListener(callback));
    }


    /**
     * Only failures go through here; the callback runs on the main thread, and nothing is posted
     * when it is null.
     */
    private static void notifyResult(final com.solnorix.activityrouter.model.PluginInfo pluginInfo, final String failureResp, final PluginResultCallback callback) {
        if (callback != null) {
            MainThread.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(pluginInfo, failureResp);
                }
            });
        }
    }

    /**
     * Holds the caller's callback, which may be null; each event builds a fresh router PluginInfo
     * from the SDK data it receives.
     */
    private static class InstallListener extends PluginEventListener.PluginEventAdapter {

        PluginResultCallback callback;

        InstallListener(PluginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onInstallFail(PluginRequest request, String errorCode, String errorMsg) {
            // With a null request the info keeps its default field values, but the failure is
            // still reported as install_failure.
            com.solnorix.activityrouter.model.PluginInfo pluginInfo = new com.solnorix.activityrouter.model.PluginInfo();
            if (request != null) {
                LogUtil.logWarn("WLRouter.PluginHelper", String.format("plugin [%s], verCode [%s], install fail, errorCode [%s], errMsg [%s] .",
                        request.packageName, request.versionCode, errorCode, errorMsg));
                pluginInfo.pluginName = request.packageName;
                pluginInfo.versionCode = request.versionCode;
                pluginInfo.dependencies = Collections.emptyList();
            } else {
                LogUtil.logWarn("WLRouter.PluginHelper", "plugin install fail, but pluginApk is null");
            }
            notifyResult(pluginInfo, "install_failure", callback);
        }

        @Override
        public void onStartSuccess(final PluginInfo pluginInfo) {
            final com.solnorix.activityrouter.model.PluginInfo info = new com.solnorix.activityrouter.model.PluginInfo();
            // A success event without plugin info is turned into start_failure, so the callback
            // only gets onSuccess with filled-in info.
            if (pluginInfo == null) {
                LogUtil.logWarn("WLRouter.PluginHelper", "plugin start success, but plugin is null");
                notifyResult(info, "start_failure", callback);
            } else {
                info.pluginName = pluginInfo.packageName;
                info.versionCode = pluginInfo.versionCode;
                info.dependencies = pluginInfo.getDependencies();
                LogUtil.logDebug("WLRouter.PluginHelper", String.format("plugin [%s], verCode [%s], start success",
                        info.pluginName, info.versionCode));
                // PluginStartHandler.onStarted runs just before the callback's onSuccess on the
                // main thread, and only when a callback was supplied.
                if (callback != null) {
                    MainThread.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            PluginStartHandler.onStarted(pluginInfo);
                            callback.onSuccess(info, "success");
                        }
                    });
                }
            }
        }

        @Override
        public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {
            com.solnorix.activityrouter.model.PluginInfo info = new com.solnorix.activityrouter.model.PluginInfo();
            if (pluginInfo != null) {
                info.pluginName = pluginInfo.packageName;
                info.versionCode = pluginInfo.versionCode;
                info.dependencies = pluginInfo.getDependencies();
                LogUtil.logWarn("WLRouter.PluginHelper", String.format("plugin [%s], verCode [%s] start fail, errCode [%s], errMsg [%s]",
                        info.pluginName, info.versionCode, errorCode, errorMsg));

            } else {
                LogUtil.logWarn("WLRouter.PluginHelper", String.format("plugin start fail and get plugin " +
                        "obj is null, errCode [%s], errMsg [%s]", errorCode, errorMsg));
            }
            // Install and start failures reach the caller as the codes install_failure and
            // start_failure; the SDK's own error code and message are only logged.
            notifyResult(info, "start_failure", callback);
        }
    }

    private static boolean isPhantomAvailable() {
        return PhantomCore.getVersionCode() >= 10000;
    }

    /**
     * Both launchers repeat the version test on every call, so a runtime below the threshold gets
     * a plain Android launch with the same intent and flags.
     */
    public static void startActivity2(Context from, Intent intent) {
        if (isPhantomAvailable()) {
            PhantomCore.getInstance().startActivity(from, intent);
        } else {
            from.startActivity(intent);
        }
    }

    public static void startActivityForResult2(Activity from, Intent intent, int requestCode) {
        if (isPhantomAvailable()) {
            PhantomCore.getInstance().startActivityForResult(from, intent, requestCode);
        } else {
            from.startActivityForResult(intent, requestCode);
        }
    }
}
