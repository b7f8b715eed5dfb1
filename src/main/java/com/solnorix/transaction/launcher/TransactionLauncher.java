/*
 * Each public method builds a mode string and an optional argument Bundle, then calls launch.
 * launch reads the session token, asks the plugin manager to start the wallet plugin and, on
 * success, opens the plugin's bridge activity from the caller's activity. When install or start
 * fails, fail logs the error code and message and shows a toast. Both the success path and the
 * failure path post their UI work to the main thread through MainThread, and the activity and
 * token are captured by the callbacks for later use.
 */
package com.solnorix.transaction.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnorix.activityrouter.plugin.PluginHelper;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;

/**
 * Opens the pages of the wallet plugin that URL commands name: paying an order, writing an IOU and
 * the wallet account. The plugin is started first; its bridge activity gets the session's tk, the
 * page (start_mode) and the page's arguments (param).
 */
public final class TransactionLauncher {
    private static final String TAG = "TransactionLauncher";
    private static final String WALLET_PLUGIN = "com.solnorix.phantom.plugin.wallet";
    /**
     * A class name inside the plugin package; setClassName pairs it with WALLET_PLUGIN as the
     * package.
     */
    private static final String WALLET_BRIDGE = "com.solnorix.plugin.wallet.PluginBridgeActivity";

    private TransactionLauncher() {
    }

    /**
     * Pays an order.
     *
     * @param extras further URL parameters, may be null
     */
    public static void startPayment(Activity activity, String orderNo, String amount, String shopNo, Bundle extras) {
        Bundle param = new Bundle();
        param.putString("orderNo", orderNo);
        param.putString("amount", amount);
        param.putString("shopNo", shopNo);
        // A null extras bundle is stored as a null value under "extras".
        param.putBundle("extras", extras);
        launch(activity, "START_PAYMENT", param);
    }

    /**
     * Writes an IOU.
     */
    public static void openIous(Activity activity) {
        // No page arguments, so the intent carries a null "param" extra.
        launch(activity, "START_IOUS", null);
    }

    /**
     * The wallet account.
     */
    public static void openWallet(Activity activity) {
        launch(activity, "START_WALLET_MAIN", null);
    }

    private static void launch(final Activity activity, final String mode, final Bundle param) {
        Session session = SessionManager.getInstance().getSession();
        // A missing session and an empty token are treated alike.
        final String tk = session == null ? null : session.getTk();
        // Without a token, the call ends with only a warning log. The plugin is not started and
        // the user sees nothing.
        if (TextUtils.isEmpty(tk)) {
            LogUtil.logWarn(TAG, "no session, " + mode + " not opened");
            return;
        }
        // Only the start-success and the two failure callbacks are overridden here.
        PluginManager.getInstance().startPlugin(WALLET_PLUGIN, new PluginEventListener.PluginEventAdapter() {
            @Override
            public void onStartSuccess(PluginInfo pluginInfo) {
                // The activity is checked and started from the main thread.
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller may have closed while the plugin was starting; nothing is
                        // opened from a finishing activity.
                        if (activity.isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClassName(WALLET_PLUGIN, WALLET_BRIDGE);
                        intent.putExtra("tk", tk);
                        intent.putExtra("start_mode", mode);
                        intent.putExtra("param", param);
                        // Started through PluginHelper with the plugin package and bridge class
                        // set explicitly, instead of through activity.startActivity.
                        PluginHelper.startActivity2(activity, intent);
                    }
                });
            }

            @Override
            public void onStartFail(PluginInfo pluginInfo, String errorCode, String errorMsg) {
                fail(activity, mode, errorCode, errorMsg);
            }

            @Override
            public void onInstallFail(PluginRequest pluginRequest, String errorCode, String errorMsg) {
                fail(activity, mode, errorCode, errorMsg);
            }
        });
    }

    private static void fail(final Activity activity, String mode, String errorCode, String errorMsg) {
        // Logged on whichever thread called back; only the toast is posted to the main thread.
        LogUtil.logWarn(TAG, mode + ": wallet start fault, " + errorCode + " " + errorMsg);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the caller's activity as its context.
                Toast.makeText(activity, "启动钱包失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
