/*
 * Carries one location result as a plain bean: coordinates in a default system plus separate WGS84
 * and GCJ-02 pairs, address parts, and fix details such as speed, radius, direction and refresh
 * time. It has no constructor or logic, so every field starts as 0 or null until a setter runs,
 * and nothing here keeps the three coordinate pairs consistent with each other. Implementing
 * Serializable lets an instance be written by Java serialization, which is why all field types are
 * primitives or Strings.
 */
package com.beltetia.wllocation;

import java.io.Serializable;

/**
 * 定位结果：坐标（默认坐标系及 WGS84、GCJ-02）与逆地理信息
 */
public class WLLocation implements Serializable {

    /**
     * Java serialization checks this number on read; keeping it fixed lets a stream written before
     * fields were added still load, with the new fields left at defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The default-system pair, separate from the WGS84 and GCJ-02 copies; an unset coordinate
     * reads 0.0.
     */
    private double latitude;
    private double longitude;
    private double latitudeWGS84;
    private double longitudeWGS84;
    private double latitudeGCJ02;
    private double longitudeGCJ02;
    private String province;
    private String city;
    private String district;
    private String address;
    private String cityCode;
    /**
     * Altitude and floor are kept as text rather than numbers, so callers parse them if needed.
     */
    private String altitude;
    private String floor;
    private float speed;
    private float radius;
    private float direction;
    /**
     * Stored as given by the setter; no clock is read here.
     */
    private long refreshTimestamp;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitudeWGS84() {
        return latitudeWGS84;
    }

    public void setLatitudeWGS84(double latitudeWGS84) {
        this.latitudeWGS84 = latitudeWGS84;
    }

    public double getLongitudeWGS84() {
        return longitudeWGS84;
    }

    public void setLongitudeWGS84(double longitudeWGS84) {
        this.longitudeWGS84 = longitudeWGS84;
    }

    public double getLatitudeGCJ02() {
        return latitudeGCJ02;
    }

    public void setLatitudeGCJ02(double latitudeGCJ02) {
        this.latitudeGCJ02 = latitudeGCJ02;
    }

    public double getLongitudeGCJ02() {
        return longitudeGCJ02;
    }

    public void setLongitudeGCJ02(double longitudeGCJ02) {
        this.longitudeGCJ02 = longitudeGCJ02;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public long getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }
}
