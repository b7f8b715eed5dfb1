/*
 * Decides how to open an in-app URL. The path, without its leading slash, names an action, and the
 * query parameter _flag_ chooses the route. When _flag_ is true, the paths payment, ious and
 * wallet, in any case, post a TransactionLauncher call to the main thread, and any other path is
 * left unhandled. Otherwise the whole URL goes to ActivityRouter. The return value says whether a
 * route took the URL.
 */
package com.solnorix.urlhandler;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.activityrouter.uri.UriUtils;
import com.solnorix.crash.CrashReporter;
import com.solnorix.track.Tracker;
import com.solnorix.transaction.launcher.TransactionLauncher;
import com.solnorix.utils.MainThread;

import java.util.Set;

public class UrlRouter {

    /**
     * A negative requestCode opens the target without a request code; zero or above passes it on.
     */
    public static boolean handleUrl(final Activity activity, String url, short requestCode) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        boolean isHandled = false;

        String protocol = uri.getPath();
        if (protocol != null && protocol.startsWith("/")) {
            protocol = protocol.substring(1);
        }

        String flag = uri.getQueryParameter("_flag_");
        // parseBoolean is true only for "true" in any case, so a missing flag or a value like "1"
        // sends the URL to the router branch.
        if (Boolean.parseBoolean(flag)) {
            if ("payment".equalsIgnoreCase(protocol)) {
                // 支付.
                final String orderNo = uri.getQueryParameter("orderNo");
                final String amount = uri.getQueryParameter("amount");
                final String shopNo = uri.getQueryParameter("shopNo");
                // Extras hold every query parameter, including _flag_; the three removed below are
                // passed as separate arguments instead.
                final Bundle extras = extractParams(uri);
                if (null != extras) {
                    extras.remove("orderNo");
                    extras.remove("amount");
                    extras.remove("shopNo");
                }
                // The launch runs later on the main thread, after handleUrl has already returned
                // true.
                MainThread.postToMainThread(new Runnable() {

                    @Override
                    public void run() {
                        TransactionLauncher.startPayment(activity, orderNo, amount, shopNo, extras);
                    }
                });
                isHandled = true;

            } else if ("ious".equalsIgnoreCase(protocol)) {
                // 打欠条.
                MainThread.postToMainThread(new Runnable() {

                    @Override
                    public void run() {
                        TransactionLauncher.openIous(activity);
                    }
                });
                isHandled = true;

            } else if ("wallet".equalsIgnoreCase(protocol)) {
                // 钱包账户.
                MainThread.postToMainThread(new Runnable() {

                    @Override
                    public void run() {
                        TransactionLauncher.openWallet(activity);
                    }
                });
                isHandled = true;
            }
        } else {
            // Reported as handled as soon as the router is called; the router's own result is not
            // checked.
            isHandled = true;
            // 交给路由打开.
            if (requestCode < 0) {
                ActivityRouter.open(activity, url, null);
            } else {
                ActivityRouter.open(activity, url, requestCode, null);
            }
        }

        return isHandled;
    }

    private static Bundle extractParams(Uri uri) {
        // A URL without a query yields null extras, which is why the caller checks for null before
        // removing keys.
        if (TextUtils.isEmpty(uri.getEncodedQuery())) {
            return null;
        }

        Set<String> paramNames = UriUtils.getQueryParameterNames(uri);
        if (paramNames.size() == 0) {
            return null;
        }

        Bundle result = new Bundle();
        try {
            for (String name : paramNames) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                String val = uri.getQueryParameter(name);
                // Only paymentScene is stored as an int, after trimming; for example,
                // "paymentScene= 3 " becomes 3, while an empty value falls to the string branch.
                if ("paymentScene".equals(name) && !TextUtils.isEmpty(val)) {
                    // A value that is not a number throws here; the catch below ends the loop, so
                    // parameters already added stay in the bundle and later ones are missing.
                    int int_val = Integer.parseInt(val.trim());
                    result.putInt(name, int_val);
                } else {
                    result.putString(name, val);
                }

            }
        } catch (Exception e) {
            Tracker tracker = Tracker.getInstance();
            // The tracker may be absent, in which case only the crash report is sent.
            if(tracker != null) {
                tracker.track("event_js_sdk_coupon_parse_exception", e.getClass().getName());
            }
            CrashReporter.report(e);
        }

        return result;
    }
}
