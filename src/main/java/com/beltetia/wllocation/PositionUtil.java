/*
 * Converts points between three latitude and longitude systems; every method takes latitude before
 * longitude. WGS84 and GCJ-02 differ by a shift that delta computes from polynomial and sine terms
 * over offsets from longitude 105 and latitude 35, converted from distance to degrees on the
 * ellipsoid given by A and EE. Points outside a fixed latitude and longitude box are returned
 * unshifted. GCJ-02 and BD-09 differ by a small polar perturbation plus a fixed offset.
 */
package com.beltetia.wllocation;

/**
 * 坐标系转换：WGS84（GPS）、GCJ-02（国测局）、BD-09（百度）
 */
public final class PositionUtil {

    private static final double PI = Math.PI;
    /**
     * Scale factor used inside the sine and cosine perturbation terms of the BD-09 conversions.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /**
     * 长半轴与偏心率平方
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private PositionUtil() {
    }

    /**
     * GCJ-02 转 BD-09
     */
    public static WLLatLonPoint gcj02_To_Bd09(double gcjLat, double gcjLon) {
        // Treats longitude and latitude as a plane point, nudges its radius z and angle theta by
        // small terms, then converts back and adds the fixed offsets. z·sin gives latitude,
        // matching the constructor order.
        double x = gcjLon, y = gcjLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new WLLatLonPoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * BD-09 转 GCJ-02
     */
    public static WLLatLonPoint bd09_To_Gcj02(double bdLat, double bdLon) {
        // Removes the fixed offsets first, then applies the radius and angle nudges with opposite
        // signs, evaluated at the shifted point.
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new WLLatLonPoint(z * Math.sin(theta), z * Math.cos(theta));
    }

    /**
     * WGS84 转 GCJ-02；国外坐标不偏移
     */
    public static WLLatLonPoint gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new WLLatLonPoint(lat, lon);
        }
        double[] d = delta(lat, lon);
        return new WLLatLonPoint(lat + d[0], lon + d[1]);
    }

    /**
     * GCJ-02 转 WGS84（以一次反算近似）
     */
    public static WLLatLonPoint gcj_To_Gps84(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new WLLatLonPoint(lat, lon);
        }
        // The shift is evaluated at the GCJ-02 input rather than the unknown WGS84 point, so the
        // error grows with how much the shift varies between the two.
        double[] d = delta(lat, lon);
        return new WLLatLonPoint(lat - d[0], lon - d[1]);
    }

    private static double[] delta(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the latitude shift to degrees by dividing by the meridian radius of curvature,
        // A(1-EE) / (1 - EE sin²lat)^1.5, times π/180.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // The longitude shift uses the radius of the parallel at this latitude: the prime-vertical
        // radius A / sqrt(1 - EE sin²lat) times cos lat.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static boolean outOfChina(double lat, double lon) {
        // London, at latitude 51.5 and longitude -0.12, fails the longitude bound, so both WGS84
        // conversions return it unchanged.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
