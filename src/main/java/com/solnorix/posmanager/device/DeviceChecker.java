/*
 * Decides whether this device can print by looking up its model in a string array resource.
 */
package com.solnorix.posmanager.device;

import android.content.Context;
import android.os.Build;

import com.solnorix.posmanager.PosManagerResources;

public class DeviceChecker {

    public static boolean isSupportedDevice(Context context) {
        boolean result = false;
        String[] deviceList = context.getResources().getStringArray(PosManagerResources.SupportedDeviceArray.supported_device_list);

        String deviceName = Build.MODEL;
        for (String name : deviceList) {
            // Exact, case-sensitive match against Build.MODEL; an empty list means no device is
            // supported.
            if (name.equals(deviceName)) {
                result = true;
                break;
            }
        }

        return result;
    }

}
