/*
 * Holds a mutable latitude and longitude pair in degrees; toString joins them with a comma, for
 * example "39.9,116.4".
 */
package com.beltetia.wllocation;

/**
 * 经纬度点（度）
 */
public class WLLatLonPoint {

    private double latitude;

    private double longitude;

    public WLLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
