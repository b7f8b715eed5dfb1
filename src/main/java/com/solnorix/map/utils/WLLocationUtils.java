/*
 * Geographic helpers: an approximate distance in meters between two lon/lat points, a bounding box
 * around a list of LatLng points, and an asynchronous AMap driving route search. The methods are
 * independent and share only the constants below.
 */
package com.solnorix.map.utils;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;

import java.util.List;

public class WLLocationUtils {
    static double DEF_PI = 3.14159265359D; // PI
    static double DEF_2PI = 6.28318530712D; // 2*PI
    static double DEF_PI180 = 0.01745329252D; // PI/180.0
    /**
     * The radius is in meters, which is why GetShortDistance returns meters.
     */
    static double DEF_R = 6370693.5D; // radius of earth

    /**
     * 根据经纬度坐标，计算地球上任意两点间的距离。
     *
     * @param lon1 第一个点的经度
     * @param lat1 第一个点的纬度
     * @param lon2 第二个点的经度
     * @param lat2 第二个点的纬度
     * @return 返回两点的距离，单位：米
     */
    public static double GetShortDistance(double lon1, double lat1, double lon2,
                                          double lat2) {
        double ew1, ns1, ew2, ns2;
        double dx, dy, dew;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 经度差
        dew = ew1 - ew2;
        // 若跨东经和西经180度，进行调整
        if (dew > DEF_PI) {
            dew = DEF_2PI - dew;
        } else if (dew < -DEF_PI)
            dew = DEF_2PI + dew;

        // Treats the area as flat, scaling east-west arc by the cosine of the first point's
        // latitude only. Two points on the equator 1° apart give dx ≈ 6370693.5 × 0.01745 ≈ 111190
        // m. Accuracy drops as points get farther apart.
        dx = DEF_R * Math.cos(ns1) * dew;       // 东西方向长度
        dy = DEF_R * (ns1 - ns2);               // 南北方向长度
        // 勾股定理求斜边长
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static LatLngBounds getLatLngBounds(List<LatLng> lats) {
        // Returns null for null or empty input, so callers must check before using the result as
        // camera bounds.
        if (lats == null || lats.size() == 0) {
            return null;
        }
        LatLng firstPoint = lats.get(0);
        double mMinLatitude = firstPoint.latitude;
        double mMinLongitude = firstPoint.longitude;
        double mMaxLatitude = firstPoint.latitude;
        double mMaxLongitude = firstPoint.longitude;
        // Min and max are tracked per axis, so the corners need not be real input points. The
        // first point is visited again, which changes nothing.
        for (LatLng point : lats) {
            if (point.latitude < mMinLatitude)
                mMinLatitude = point.latitude;
            if (point.latitude > mMaxLatitude)
                mMaxLatitude = point.latitude;
            if (point.longitude < mMinLongitude)
                mMinLongitude = point.longitude;
            if (point.longitude > mMaxLongitude)
                mMaxLongitude = point.longitude;
        }
        LatLng southwestPoint = new LatLng(mMinLatitude, mMinLongitude);
        LatLng northeastPoint = new LatLng(mMaxLatitude, mMaxLongitude);

        return new LatLngBounds(southwestPoint, northeastPoint);
    }

    public static void calculateDriveRouteAsyn(Context context, LatLonPoint fromPoint, LatLonPoint toPoint,
                                               int mode, RouteSearch.OnRouteSearchListener onRouteSearchListener) {
        // A new RouteSearch is made per call, and the result reaches the caller only through the
        // listener, never a return value.
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(onRouteSearchListener);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                new RouteSearch.FromAndTo(fromPoint, toPoint), mode, null, null, ""); // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }
}
