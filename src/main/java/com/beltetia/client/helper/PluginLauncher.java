/*
 * Installs and starts a plugin through the plugin manager, then opens one of its activities by
 * class name. launchPlugin and launchPluginWithExtras check their arguments and hand
 * installAndStartPlugin a runnable that builds the view intent. installAndStartPlugin shows a
 * blocking progress dialog while the manager installs or starts the plugin, dismisses it on
 * success or failure, and runs that runnable only after a successful start. startPluginActivity
 * picks between the Phantom core and a plain context start by the core's version code.
 */
package com.beltetia.client.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnorix.crash.CrashReporter;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.MainThread;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.util2.ViewUtils;

import org.joor.Reflect;

import java.util.Arrays;
import java.util.List;

public final class PluginLauncher {

    /**
     * 启动plugin.
     */
    public static void launchPlugin(final Context context, final String pluginPackage, final String activityClass) {
        // Repeated taps caught by ViewUtils.isFastClick are dropped before any dialog is created.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // An empty package or class cannot be resolved, so the user gets the install-failure toast
        // instead of a launch.
        if (TextUtils.isEmpty(pluginPackage) || TextUtils.isEmpty(activityClass)) {
            ToastHelper.getInstance().show(R.string.plugin_install_fail);
            return;
        }
        installAndStartPlugin(context, pluginPackage, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName(pluginPackage, activityClass);
                startPluginActivity(context, intent);
            }
        });
    }
    
    /**
     * Unlike launchPlugin, there is no fast-click check here, so each call creates its own dialog
     * and start request.
     */
    public static void launchPluginWithExtras(final Context context, final String pluginPackage, final String activityClass, final Bundle extras) {
        if (TextUtils.isEmpty(pluginPackage) || TextUtils.isEmpty(activityClass)) {
            ToastHelper.getInstance().show(R.string.plugin_install_fail);
            return;
        }
        installAndStartPlugin(context, pluginPackage, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName(pluginPackage, activityClass);
                // The bundle is put on the intent only when the runnable runs, after the plugin
                // has started, so changes made to it before then are included.
                intent.putExtras(extras);
                startPluginActivity(context, intent);
            }
        });
    }

    private static void startPluginActivity(Context context, Intent intent) {
        // With a core version code of 10000 or above, the launch goes through the core instance's
        // startActivity, reached by reflection; below that, the context starts the intent
        // directly.
        if (PhantomCore.getVersionCode() >= 10000) {
            Reflect.on(
                    "com.solnorix.phantom.library.PhantomCore")
                    .call("getInstance")
                    .call("startActivity", context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    private static void installAndStartPlugin(final Context context, final String pluginPackage, final Runnable action) {
        // The dialog is built on the calling thread before the request is made, so the context
        // passed in must be able to host a dialog.
        final Dialog progressDialog = createProgressDialog(context);
        PluginManager.getInstance().startPlugin(pluginPackage, new PluginEventListener.PluginEventAdapter() {
            @Override
            public void onInstallFail(PluginRequest pluginRequest, String errorCode, String errorMessage) {
                super.onInstallFail(pluginRequest, errorCode, errorMessage);
                // Failure callbacks switch to the main thread to toast and close the dialog; the
                // action is not run.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.getInstance().show(R.string.plugin_start_fail);
                        dismissDialog(progressDialog);
                    }
                });
            }

            @Override
            public void onStartSuccess(PluginInfo pluginInfo) {
                super.onStartSuccess(pluginInfo);
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the action runs, so the plugin activity does
                        // not open behind it.
                        dismissDialog(progressDialog);
                        action.run();
                    }
                });
            }

            @Override
            public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMessage) {
                super.onStartFail(pluginInfo, errorCode, errorMessage);
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.getInstance().show(R.string.plugin_install_fail);
                        dismissDialog(progressDialog);
                    }
                });
            }

            @Override
            public void onInstallStart(PluginRequest pluginRequest) {
                super.onInstallStart(pluginRequest);
                // Both install start and start start show the dialog; showDialog skips it when it
                // is already visible, so the second call does nothing.
                showDialog(progressDialog);
            }

            @Override
            public void onStartStart(PluginInfo pluginInfo) {
                super.onStartStart(pluginInfo);
                showDialog(progressDialog);
            }
        });
    }

    private static void showDialog(final Dialog dialog) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }
            }
        });
    }

    /**
     * No thread switch here: every caller in this class invokes it inside a main-thread runnable.
     */
    private static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    private static Dialog createProgressDialog(Context context) {
        Dialog pd = new Dialog(context, R.style.progress_dialog);
        View view = View.inflate(context, R.layout.custom_progress_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(R.string.is_loading);
        pd.setContentView(view);
        pd.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close it, so only a success or failure callback
        // dismisses it.
        pd.setCancelable(false);
        pd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return pd;
    }

    /**
     * 总是使用最新版本插件的白名单
     */
    public static List<String> getAlwaysLatestVersionPkgs(Context context) {
        // Returns null, not an empty list, when the resource lookup throws; the list from
        // Arrays.asList is fixed-size.
        List<String> result = null;
        try {
            result = Arrays.asList(context.getResources().getStringArray(R.array.always_use_latest_version_pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
