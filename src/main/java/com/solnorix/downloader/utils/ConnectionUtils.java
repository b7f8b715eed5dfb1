/*
 * Answers connectivity questions from the active network the system ConnectivityManager reports.
 * Every public method goes through one lookup helper that turns any failure into "no network", so
 * callers get false or null instead of an exception.
 */
package com.solnorix.downloader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null service yields null, which each caller treats the same as a disconnected
            // network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // A missing ACCESS_NETWORK_STATE permission counts as no network.
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return "WIFI", "MOBILE" or null without network
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any connected type other than Wi-Fi, ethernet for example, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
