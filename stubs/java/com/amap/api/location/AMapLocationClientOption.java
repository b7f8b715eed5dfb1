// Stand-in for AMap's location device (com.amap.api.location.AMapLocationClientOption).
package com.amap.api.location;

public class AMapLocationClientOption {

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean onceLocation;
    long interval = 2000;

    public void setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /**
     * Ignored here; AMap uses it for active Wi-Fi scans.
     */
    public void setWifiActiveScan(boolean scan) {
    }

    /**
     * Ignored here; AMap uses it to allow mock locations.
     */
    public void setMockEnable(boolean enable) {
    }

    public void setInterval(long interval) {
        this.interval = Math.max(1000, interval);
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }
}
