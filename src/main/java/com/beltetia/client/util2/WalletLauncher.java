/*
 * Opens the wallet plugin's payment screen for the signed-in user. startWallet wraps the payment
 * call in a Runnable and hands it to startPluginThenRun. startPluginThenRun shows a non-cancelable
 * loading dialog and asks PluginManager to start the wallet plugin. On success it dismisses the
 * dialog and runs the Runnable on the main thread. If installing or starting fails, it dismisses
 * the dialog and shows a failure toast instead.
 */
package com.beltetia.client.util2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.plugin.sdk.PluginManager;
import com.solnorix.plugin.sdk.listener.PluginEventListener;
import com.solnorix.plugin.sdk.model.PluginInfo;
import com.solnorix.plugin.sdk.model.PluginRequest;
import com.solnorix.utils.MainThread;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;

public final class WalletLauncher {

    /**
     * The arguments are passed unchanged to the plugin's startPayment, along with the session's
     * id, token and tk.
     */
    public static void startWallet(final Activity activity,
                                   final String category,
                                   final String title,
                                   final String account_id,
                                   final String customer_id,
                                   final boolean tid,
                                   final Bundle extras) {
        startPluginThenRun(activity, new Runnable() {
            @Override
            public void run() {
                // The session is read only once the plugin has started, not when startWallet is
                // called. If getSession returned null, the getter calls below would throw.
                Session session = SessionManager.getInstance().getSession();
                com.solnorix.plugin.walletlauncher.WalletLauncher.startPayment(
                        activity,
                        session.getId(),
                        session.getToken(),
                        session.getTk(),
                        category,
                        title,
                        account_id,
                        customer_id,
                        tid,
                        extras
                );
            }
        });
    }

    /**
     * This must run on the main thread, because it creates and shows a Dialog.
     */
    private static void startPluginThenRun(final Activity activity, final Runnable runnable) {
        final Dialog dialog = createLoadingDialog(activity);
        // The dialog is shown before the asynchronous plugin start and can't be cancelled, so only
        // one of the callbacks below closes it.
        dialog.show();
        PluginManager.getInstance().startPlugin(
                "com.solnorix.phantom.plugin.wallet",
                new PluginEventListener.PluginEventAdapter() {
                    @Override
                    public void onInstallFail(
                            PluginRequest request, String msg, String detailMsg) {
                        super.onInstallFail(request, msg, detailMsg);
                        // The dialog and toast work is posted to the main thread, because UI
                        // objects must be touched there whatever thread the callback arrives on.
                        MainThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.getInstance().show(R.string.wallet_start_fail);
                                dialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onStartSuccess(PluginInfo pluginInfo) {
                        super.onStartSuccess(pluginInfo);
                        MainThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is dismissed before the Runnable runs, so the loading
                                // dialog is gone before the payment screen opens.
                                dialog.dismiss();
                                runnable.run();
                            }
                        });
                    }

                    @Override
                    public void onStartFail(
                            PluginInfo pluginInfo, String msg, String detailMsg) {
                        super.onStartFail(pluginInfo, msg, detailMsg);
                        MainThread.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastHelper.getInstance().show(R.string.wallet_start_fail);
                            }
                        });
                    }
                });
    }

    /**
     * The loading text is set from a resource, and both back-press and outside-touch cancelling
     * are turned off.
     */
    private static Dialog createLoadingDialog(Activity activity) {
        Dialog loadingDialog = new Dialog(activity, R.style.progress_dialog);
        View view = View.inflate(activity, R.layout.custom_progress_dialog, null);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(R.string.is_loading);
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // The transparent window background makes only the custom progress layout visible, without
        // the default dialog frame behind it.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return loadingDialog;
    }
}
