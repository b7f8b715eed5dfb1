package com.beltetia.wllocation.utils;

import com.amap.api.services.route.DriveRouteResult;

/**
 * Hands a driving route result from the screen that searched it to the map screen that shows it
 * (the result is too large to travel in an intent). The map screen clears it when it closes.
 */
public final class DriveRouteResultHelper {

    private static final DriveRouteResultHelper INSTANCE = new DriveRouteResultHelper();

    private DriveRouteResult driveRouteResult;

    private DriveRouteResultHelper() {
    }

    public static DriveRouteResultHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void putDriverResult(DriveRouteResult result) {
        driveRouteResult = result;
    }

    public synchronized DriveRouteResult getDriverResult() {
        return driveRouteResult;
    }

    public synchronized void clear() {
        driveRouteResult = null;
    }
}
