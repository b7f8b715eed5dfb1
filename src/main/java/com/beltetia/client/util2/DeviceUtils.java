package com.beltetia.client.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solnorix.posmanager.device.DeviceChecker;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.device.DeviceUtil;

/**
 * 设备工具: whether this is one of the POS terminals the app is customised for, and the numbers
 * that card jobs send as the device's number.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 定制设备: true on the POS terminals listed in the supported device list (card reader,
     * printer, home key control).
     */
    public static boolean isSupportedDevice(Context context) {
        return DeviceChecker.isSupportedDevice(context);
    }

    /**
     * The phone id (IMEI) where the system gives it to the app, otherwise the app's device id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId2() {
        Context context = AppContext.getContext();
        String id = null;
        if (context != null && context.checkCallingOrSelfPermission(
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception ignore) {
                // not readable on this system: fall back
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtil.getDeviceId();
        }
        return id;
    }

    /**
     * The terminal's serial number where the system gives it, otherwise {@link #getDeviceId2()}.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceNo() {
        String serial = Build.SERIAL;
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return getDeviceId2();
        }
        return serial;
    }
}
