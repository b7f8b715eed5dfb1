// Stand-in for AMap's location device (com.amap.api.location.AMapLocationListener).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
