/*
 * Describes one online truck for the truck list: who drives it, the vehicle specs, the last
 * reported position and a list of key/value tags, all read through getters only. The tags list
 * holds one TagsEntity per status, and a reader finds a status by matching its key string and then
 * reading the int value.
 */
package com.beltetia.client.bean.online_trucks;

import java.io.Serializable;
import java.util.List;

/**
 * A truck whose driver is online: the driver, the vehicle, the last location and the tags
 * (etcStatus, transferStatus, creditStatus ...). authStatus 3 means credit certified.
 */
public class OnlineTruck implements Serializable {
    public long userId;
    public String plateNumber;
    public String realname;
    /**
     * Compare authStatus with 3 to test credit certification; no other value is told apart in this
     * class.
     */
    public int authStatus;
    public String boxStructure;
    public String vehicleLength;
    public double weight;
    public String lastAddress;
    /**
     * lastLocateTime is 0 when absent, so check it before formatting it as a time.
     */
    public long lastLocateTime;
    public double lat;
    public double lng;
    public double distance;
    public List<TagsEntity> tags;

    public long getUserId() {
        return userId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRealname() {
        return realname;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getBoxStructure() {
        return boxStructure;
    }

    public String getVehicleLength() {
        return vehicleLength;
    }

    public double getWeight() {
        return weight;
    }

    public String getLastAddress() {
        return lastAddress;
    }

    public long getLastLocateTime() {
        return lastLocateTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    /**
     * A status tag of the truck: its key and its value.
     */
    public static class TagsEntity implements Serializable {
        public String key;
        /**
         * value is a primitive int, so a missing value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        public int value;

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }
}
