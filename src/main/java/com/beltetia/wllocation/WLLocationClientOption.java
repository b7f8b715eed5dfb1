/*
 * Plain settings holder passed to WLLocationManager: coordinate type, location mode, whether an
 * address is wanted, and a repeat count, with public fields and unchecked setters. A new instance
 * defaults to COOR_BD0911, HYBRID, address on and MAX_REPEAT_COUNT (2).
 */
package com.beltetia.wllocation;

public class WLLocationClientOption {

    public static final String COOR_BD0911 = "bd0911";
    public static final String COOR_GCJ02 = "gcj02";
    public static enum WLLocationMode{
        NETWORK,
        DEVICE,
        HYBRID
    }
    public static final int MAX_REPEAT_COUNT = 2;

    public String coorType = COOR_BD0911;
    public WLLocationMode locationMode = WLLocationMode.HYBRID;
    public boolean isNeedAddress = true;
    public int repeatCount = MAX_REPEAT_COUNT;

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public WLLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(WLLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setIsNeedAddress(boolean needAddress) {
        isNeedAddress = needAddress;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Any int is accepted; nothing here bounds the value by MAX_REPEAT_COUNT.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
