/*
 * Builds a WLLocation from the last coordinates saved by LocationStoreUtil, reading index 0 as
 * latitude and index 1 as longitude; only those two values are set here.
 */
package com.beltetia.client.helper;

import com.solnorix.utils.LocationStoreUtil;
import com.beltetia.wllocation.WLLocation;

/**
 * 定位工具类.
 */
public final class LocationHelper {

    /**
     * 得到保存的位置信息对象.
     */
    public static WLLocation getStoredLocation() {
        double[] lastLocation = LocationStoreUtil.getLastLocation();
        WLLocation wlLocation = new WLLocation();
        wlLocation.setLatitude(lastLocation[0]);
        wlLocation.setLongitude(lastLocation[1]);

        return wlLocation;
    }

}
