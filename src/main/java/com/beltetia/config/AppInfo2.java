/*
 * Supplies ClientInfo with the device ID from DeviceUtil and a fixed app code of 10.
 */
package com.beltetia.config;

import com.solnorix.config.ClientInfo;
import com.solnorix.utils.DeviceUtil;

public class AppInfo2 implements ClientInfo {

    @Override
    public String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    @Override
    public long getAppCode() {
        return 10L;
    }
}
