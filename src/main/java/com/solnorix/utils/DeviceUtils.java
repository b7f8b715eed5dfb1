package com.solnorix.utils;

/**
 * The device ids of {@link com.solnorix.utils.device.DeviceUtil} under the name its callers use.
 */
public final class DeviceUtils extends com.solnorix.utils.device.DeviceUtil {

    private DeviceUtils() {
    }
}
