package com.solnorix.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.encrypt.Md5Util;
import com.solnorix.utils.network.NetworkUtils;

import java.util.UUID;

/**
 * 设备信息: ids that stay the same for this app on this device.
 * <ul>
 * <li>uuid: random, made once and kept in the app's preferences</li>
 * <li>device id: ANDROID_ID, or the uuid where the system gives none (or the known shared value)</li>
 * <li>fingerprint: MD5 of the device id and the build properties of the hardware</li>
 * </ul>
 */
public class DeviceUtil {

    private static final String PREFS = "device_util";
    private static final String KEY_UUID = "uuid";
    /**
     * Value a batch of old devices returns for every unit.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static String sDeviceId;
    private static String sUuid;

    protected DeviceUtil() {
    }

    public static synchronized String getUuid() {
        if (sUuid == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String uuid = prefs.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UUID, uuid).apply();
            }
            sUuid = uuid;
        }
        return sUuid;
    }

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId == null) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {
                // fall back to the uuid
            }
            if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
                androidId = getUuid();
            }
            sDeviceId = androidId;
        }
        return sDeviceId;
    }

    public static String getDeviceId() {
        return getDeviceId(AppContext.getContext());
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getFingerprint() {
        StringBuilder source = new StringBuilder(getDeviceId());
        source.append('|').append(Build.BRAND)
                .append('|').append(Build.MANUFACTURER)
                .append('|').append(Build.MODEL)
                .append('|').append(Build.DEVICE)
                .append('|').append(Build.BOARD)
                .append('|').append(Build.HARDWARE)
                .append('|').append(Build.FINGERPRINT);
        return Md5Util.md5(source.toString());
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
