// Stand-in for AMap's remote geo services (com.amap.api.services.route.DrivePath): one planned drive.
package com.amap.api.services.route;

/**
 * Unlike AMap's DrivePath, this stub keeps no steps or tolls.
 */
public class DrivePath {

    private final float distance;
    private final long duration;
    private final String strategy;

    public DrivePath(float distance, long duration, String strategy) {
        this.distance = distance;
        this.duration = duration;
        this.strategy = strategy;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public String getStrategy() {
        return strategy;
    }
}
