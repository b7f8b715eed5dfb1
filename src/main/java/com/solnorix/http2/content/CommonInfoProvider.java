/*
 * Contract supplying the common, app, location and device beans; HttpConfig requires an
 * implementation through init and hands it out.
 */
package com.solnorix.http2.content;

import com.solnorix.http2.content.bean.AppInfo2;
import com.solnorix.http2.content.bean.CommonInfo;
import com.solnorix.http2.content.bean.DeviceInfo;
import com.solnorix.http2.content.bean.Location;

public interface CommonInfoProvider {
    CommonInfo getCommonInfo();

    AppInfo2 getAppInfo();

    Location getLocation();

    DeviceInfo getDeviceInfo();
}
