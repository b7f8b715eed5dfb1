/*
 * Facade over one WLLocationClientStrategy that forwards the listener, option, start and stop to
 * it. Both constructors build the AMap implementation, whatever the strategy argument. The static
 * getLastSuccessLocation variants need no instance: they read the location cached by the strategy
 * and, in the COOR_BD0911 case, replace its latitude and longitude with the result of
 * PositionUtil.gcj02_To_Bd09.
 */
package com.beltetia.wllocation;

import android.content.Context;

import com.beltetia.wllocation.amap.WLLocationClientStrategyOfAmap;

public class WLLocationManager {

    public static final String LOCATION_STRATEGY = "locationStrategy";

    public static final String STRATEGY_AMAP = "amap";
    private static final String STRATEGY_BAIDU = "baidu";

    WLLocationClientStrategy mWLLocationClient;
    WLLocationClientOption mWLLocationClientOption;
    Context mContext;

    public WLLocationManager(Context context) {
        mWLLocationClient = new WLLocationClientStrategyOfAmap(context);
    }

    public WLLocationManager(Context context, String strategy) {
        mContext = context;
        mWLLocationClient = new WLLocationClientStrategyOfAmap(context);
    }

    public void setWLLocationListener(WLLocationListener listener) {
        mWLLocationClient.setLocationListener(listener);
    }

    public void setWLLocationClientOption(WLLocationClientOption option) {
        // The option is kept here as well as handed to the client.
        mWLLocationClientOption = option;
        mWLLocationClient.setLocationClientOption(option);
    }

    public void start( ) {
        if (mWLLocationClient != null) {
            mWLLocationClient.start();
        }
    }

    public void stop() {
        if (mWLLocationClient != null) {
            mWLLocationClient.stop();
        }
    }

    public boolean isStarted() {
        return mWLLocationClient != null && mWLLocationClient.isStarted();
    }

    public WLLocation getLastSuccessLocation() {
        return mWLLocationClient != null ? mWLLocationClient.getLastSuccessLocation() : null;
    }

    /**
     * Always converts, so the result matches the coorType overload called with COOR_BD0911.
     */
    public static WLLocation getLastSuccessLocation(Context context) {
        WLLocation oldLocation = WLLocationClientStrategy.serializationLocationFromLocal(context);
        if (oldLocation != null) {
            convertPosition(oldLocation);
        }
        return oldLocation;
    }

    public static WLLocation getLastSuccessLocation(Context context, String coorType) {
        WLLocation oldLocation = WLLocationClientStrategy.serializationLocationFromLocal(context);
        // Only an exact COOR_BD0911 match converts. COOR_GCJ02, null or any other string returns
        // the cached coordinates unchanged.
        if (WLLocationClientOption.COOR_BD0911.equals(coorType)) {
            if (oldLocation != null) {
                convertPosition(oldLocation);
            }
        } else if (WLLocationClientOption.COOR_GCJ02.equals(coorType)) {
        }
        return oldLocation;
    }

    public static boolean hasLocationPermission(Context context) {
        return WLLocationClientStrategy.hasLocationPermission(context);
    }

    /**
     * Changes the given object in place: only latitude and longitude are replaced, and the WGS84
     * fields keep their stored values.
     */
    private static void convertPosition(WLLocation location) {
        WLLatLonPoint bd = PositionUtil.gcj02_To_Bd09(location.getLatitude(), location.getLongitude());
        location.setLatitude(bd.getLatitude());
        location.setLongitude(bd.getLongitude());
    }
}
