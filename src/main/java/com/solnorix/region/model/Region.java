/*
 * Holds one administrative region as a value with no setters, its coordinates kept as integer
 * millionths of a degree. Identity is the id alone: equals and hashCode ignore name, parent,
 * level, coordinates and status, and toString returns only the name, for display.
 */
package com.solnorix.region.model;

import java.io.Serializable;

/**
 * 行政区域：全国、省、市、区县四级，id 按应用的编码：全国 -1，省 2 位，市 4 位，区县 6 位
 */
public class Region implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int LEVEL_COUNTRY = 0;
    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_COUNTY = 3;

    private long id;
    private String name;
    private long parent;
    private int level;
    /**
     * 纬度、经度，单位为百万分之一度
     */
    private long lat;
    private long lng;
    private int status;

    /**
     * This constructor leaves parent, lat, lng and status at 0 and level at 0, so such a region
     * reads as LEVEL_COUNTRY.
     */
    public Region(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Region(long id, String name, long parent, int level, long lat, long lng, int status) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.level = level;
        this.lat = lat;
        this.lng = lng;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @return 纬度，单位为百万分之一度
     */
    public long getLat() {
        return lat;
    }

    /**
     * @return 经度，单位为百万分之一度
     */
    public long getLng() {
        return lng;
    }

    /**
     * @return 纬度（度）
     */
    public double getLatitude() {
        // Divides in double arithmetic, so no precision is lost to integer division; for example,
        // lat 31234567 gives 31.234567 degrees.
        return lat / 1E6;
    }

    /**
     * @return 经度（度）
     */
    public double getLongitude() {
        return lng / 1E6;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Two regions with the same
        // id are equal even when their other fields differ.
        return o instanceof Region && ((Region) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32, the same result as Long.hashCode, so
        // regions that are equal by id always get equal hashes.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return name;
    }
}
