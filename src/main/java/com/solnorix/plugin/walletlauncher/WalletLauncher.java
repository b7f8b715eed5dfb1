/*
 * Starts the wallet plugin through PluginManager and then opens its bridge activity, either on the
 * wallet main page or with payment arguments. Both public entry points funnel into launchWallet,
 * which shows a non-cancelable progress dialog, asks PluginManager to start the plugin, and lets
 * the listener callbacks dismiss the dialog. On start success the callback builds an Intent
 * carrying the URL-decoded token, a start mode and an argument Bundle, and starts it through
 * PhantomCore by reflection or through the Activity itself depending on the Phantom version. Every
 * outcome is reported to Tracker under "wallet_launch" with the device SDK level and model
 * attached.
 */
package com.solnorix.plugin.walletlauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.track.Tracker;
import com.solnorix.crash.CrashReporter;
import com.solnorix.phantom.library.PhantomCore;
import com.solnorix.plugin.walletlauncher.ResourceIds.LayoutIds;
import com.solnorix.plugin.walletlauncher.ResourceIds.StringIds;
import com.solnorix.plugin.walletlauncher.ResourceIds.StyleIds;
import com.solnorix.plugin.walletlauncher.ResourceIds.ViewIds;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.MainThread;

import org.joor.Reflect;

import java.net.URLDecoder;
import java.util.HashMap;

public class WalletLauncher {
    /**
     * Null, so startPayment stores "businessType" as a null entry in the argument Bundle.
     */
    private static final String BUSINESS_TYPE_DEFAULT = null;
    private static final String ERROR_TOKEN = "error_tk";
    /**
     * Fully qualified class name handed to jOOR Reflect, which loads the class by name when
     * startPluginActivity runs; it is assigned in the static block below.
     */
    private static final String PHANTOM_CUSTOMER_CORE;

    static {
        PHANTOM_CUSTOMER_CORE = "com.solnorix.phantom.library.PhantomCore";
    }

    /**
     * Opens the wallet main page; the null param makes the Intent's "param" extra null.
     */
    public static void startWallet(Activity activity, String token) {
        launchWallet(activity, token, "START_WALLET_MAIN", null);
    }

    public static void startPayment(Activity activity, long shipperId, String price, String token, String voucherId, String money, String payee, String source, boolean isSupportCredit, Bundle extras) {
        startPaymentWithType(activity, shipperId, price, token, voucherId, money, payee, source, BUSINESS_TYPE_DEFAULT, isSupportCredit, extras);
    }

    /**
     * The Bundle travels unchanged as the Intent's "param" extra, so its keys, such as "sid" for
     * shipperId and "st" for price, form the contract with the receiving activity; extras is
     * nested whole under "extras".
     */
    public static void startPaymentWithType(Activity activity, long shipperId, String price, String token, String voucherId, String money, String payee, String source, String businessType, boolean isSupportCredit, Bundle extras) {
        Bundle args = new Bundle();
        args.putLong("sid", shipperId);
        args.putString("st", price);
        args.putString("voucherId", voucherId);
        args.putString("money", money);
        args.putString("payee", payee);
        args.putString("source", source);
        args.putString("businessType", businessType);
        args.putBoolean("supportCreditPay", isSupportCredit);
        args.putBundle("extras", extras);
        launchWallet(activity, token, "START_PAYMENT", args);
    }

    /**
     * A null activity is tracked as "error_activity_null" and nothing else happens; otherwise the
     * listener captures dialog, activity, token, mode and param, and each of its three overridden
     * callbacks dismisses the dialog first.
     */
    private static void launchWallet(Activity activity, String token, String mode, Bundle param) {
        if (activity == null) {
            trackEvent("error_activity_null");
            return;
        }
        Dialog dialog = showProgressDialog(activity);
        PluginManager.getInstance().startPlugin("com.solnorix.phantom.plugin.wallet", new PluginEventListener.PluginEventAdapter() {
            @Override
            public void onStartFail(PluginInfo pluginInfo, String failCode, String failMsg) {
                // Posted to the main thread because the dialog and the Toast must be touched
                // there.
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        WalletLauncher.dismissDialog(dialog);
                        Toast.makeText(activity, "启动钱包失败", Toast.LENGTH_SHORT).show();
                        // Capacity 4 covers at most two failure fields plus the sdk_str and
                        // model_str entries that trackEvent adds into this same map.
                        HashMap<String, Object> attributes = new HashMap<>(4);
                        if (!TextUtils.isEmpty(failCode)) {
                            attributes.put("code", failCode);
                        }
                        if (!TextUtils.isEmpty(failMsg)) {
                            attributes.put("message", failMsg);
                        }
                        WalletLauncher.trackEvent("error_start", attributes);
                    }
                });
            }

            @Override
            public void onInstallFail(PluginRequest pluginRequest, String failCode, String failMsg) {
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        WalletLauncher.dismissDialog(dialog);
                        Toast.makeText(activity, "启动钱包失败", Toast.LENGTH_SHORT).show();
                        HashMap<String, Object> attributes = new HashMap<>(4);
                        if (!TextUtils.isEmpty(failCode)) {
                            attributes.put("code", failCode);
                        }
                        if (!TextUtils.isEmpty(failMsg)) {
                            attributes.put("message", failMsg);
                        }
                        WalletLauncher.trackEvent("error_install", attributes);
                    }
                });
            }

            @Override
            public void onStartSuccess(final PluginInfo pluginInfo) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        WalletLauncher.dismissDialog(dialog);
                        if (pluginInfo != null) {
                            CrashReporter.put(activity.getApplicationContext(), "walletVersion", pluginInfo.versionName);
                        }
                        // The token is checked only after the plugin has started, so an empty
                        // token still starts the plugin but opens no activity and is tracked as
                        // "error_tk".
                        if (TextUtils.isEmpty(token)) {
                            Toast.makeText(activity, "错误：token 为空", Toast.LENGTH_SHORT).show();
                            WalletLauncher.trackEvent(WalletLauncher.ERROR_TOKEN);
                            return;
                        }
                        // One retry if the first start attempt fails
                        boolean res = WalletLauncher.launchWalletActivity(pluginInfo, activity, token, mode, param);
                        // The second attempt's result is ignored; if both attempts throw,
                        // "error_activity" is tracked twice and two crash reports are sent.
                        if (!res) {
                            WalletLauncher.launchWalletActivity(pluginInfo, activity, token, mode, param);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true once the start call returns without throwing, false on any exception.
     * URLDecoder turns "a%2Bb" into "a+b" and a plain "+" into a space, while a malformed escape
     * such as "%zz" throws IllegalArgumentException, which lands in the catch block.
     */
    private static boolean launchWalletActivity(PluginInfo pluginInfo, Activity activity, String token, String mode, Bundle param) {
        Intent intent = new Intent();
        intent.setClassName("com.solnorix.phantom.plugin.wallet", "com.solnorix.plugin.wallet.PluginBridgeActivity");
        try {
            intent.putExtra("tk", URLDecoder.decode(token, "utf-8"));
            if ("START_IOUS".equals(mode)) {
                // Plugin versions below 20000 fall back to the wallet main page
                if (pluginInfo.versionCode >= 20000) {
                    intent.putExtra("start_mode", mode);
                } else {
                    intent.putExtra("start_mode", "START_WALLET_MAIN");
                }
            } else {
                intent.putExtra("start_mode", mode);
            }
            intent.putExtra("param", param);
            // The request code is fixed at 10000 on both the reflective and the direct start path.
            startPluginActivity(activity, intent, 10000);
            trackEvent("ok");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            trackEvent("error_activity");
            CrashReporter.report(e);
            return false;
        }
    }

    private static void trackEvent(String message) {
        trackEvent(message, null);
    }

    /**
     * Writes sdk_str and model_str into the caller's own map rather than a copy, and does nothing
     * at all when Tracker.getInstance returns null.
     */
    private static void trackEvent(String message, HashMap<String, Object> attributes) {
        Tracker tracker = Tracker.getInstance();
        if (tracker != null) {
            HashMap<String, Object> targetAttr = attributes;
            if (targetAttr == null) {
                targetAttr = new HashMap<>(2);
            }
            targetAttr.put("sdk_str", String.valueOf(Build.VERSION.SDK_INT));
            targetAttr.put("model_str", Build.MODEL);
            tracker.track("wallet_launch", message, targetAttr);
        }
    }

    private static Dialog showProgressDialog(Activity activity) {
        Dialog dialog = null;
        // A finishing activity yields a null dialog; launchWallet still goes on, and dismissDialog
        // accepts null.
        if (!(activity == null || activity.isFinishing())) {
            dialog = new Dialog(activity, StyleIds.progress_dialog);
            View v = LayoutInflater.from(activity).inflate(LayoutIds.custom_progress_dialog, null);
            ((TextView) v.findViewById(ViewIds.message)).setText(StringIds.install_progress_msg);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            // Neither a back press nor an outside touch closes it, so the dialog stays up until a
            // plugin callback dismisses it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // A failing show is swallowed, leaving a dialog that is not showing; dismissDialog's
            // isShowing check then skips it.
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
        return dialog;
    }

    private static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    // Newer Phantom versions start plugin activities through PhantomCore, looked up by reflection
    private static void startPluginActivity(Activity activity, Intent intent, int requestCode) {
        // A PhantomCore version of 10000 takes the reflective path and 9999 the direct Activity
        // call; the request code is passed boxed as an Integer in the reflective argument list.
        if (isPhantomSupported()) {
            Reflect.on(PHANTOM_CUSTOMER_CORE).call("getInstance").call("startActivityForResult", activity, intent, Integer.valueOf(requestCode));
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static boolean isPhantomSupported() {
        return PhantomCore.getVersionCode() >= 10000;
    }
}
