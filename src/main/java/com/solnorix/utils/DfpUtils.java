package com.solnorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.device.DeviceUtil;

/**
 * 设备指纹(dfp) sent to the server after login. The last fingerprint the server accepted is kept,
 * so the update is sent again only when the device's fingerprint has changed since.
 */
public final class DfpUtils {

    private static final String PREFS = "device_util";
    private static final String KEY_REPORTED = "reported_dfp";

    private DfpUtils() {
    }

    public static String getDfp() {
        return DeviceUtil.getFingerprint();
    }

    /**
     * True when the current fingerprint is the one last accepted by the server.
     */
    public static boolean hasDfp() {
        String reported = prefs().getString(KEY_REPORTED, null);
        return reported != null && reported.equals(getDfp());
    }

    /**
     * Marks the current fingerprint as accepted, clearing the pending update.
     */
    public static void reset() {
        prefs().edit().putString(KEY_REPORTED, getDfp()).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
