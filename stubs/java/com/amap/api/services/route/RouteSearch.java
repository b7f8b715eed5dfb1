// Stand-in for AMap's remote geo services (com.amap.api.services.route.RouteSearch): a drive route
// is the great-circle line between the two points; its length is the haversine distance and its
// time follows from a steady road speed.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int DRIVING_SINGLE_SAVE_MONEY = 1;
    public static final int DRIVING_SINGLE_SHORTEST = 2;
    public static final int DRIVING_SINGLE_AVOID_CONGESTION = 4;
    /** Metres per second (60 km/h). */
    private static final double ROAD_SPEED = 60000.0 / 3600.0;

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap, which asks its remote route service, this stub plans no roads: the length is
     * the straight-line distance between the two points and the time is that length at 60 km/h, so
     * 9000 m gives 540 s.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        DriveRouteResult result = null;
        int code = ServiceSupport.CODE_INVALID_PARAMS;
        if (query != null && query.fromAndTo != null && query.fromAndTo.from != null && query.fromAndTo.to != null) {
            LatLonPoint from = query.fromAndTo.from;
            LatLonPoint to = query.fromAndTo.to;
            float distance = (float) ServiceSupport.distance(from, to);
            List<DrivePath> paths = new ArrayList<DrivePath>();
            paths.add(new DrivePath(distance, Math.round(distance / ROAD_SPEED), strategy(query.mode)));
            result = new DriveRouteResult(from, to, paths);
            code = ServiceSupport.CODE_SUCCESS;
        }
        final DriveRouteResult answer = result;
        final int rCode = code;
        ServiceSupport.main(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(answer, rCode);
                }
            }
        });
    }

    private static String strategy(int mode) {
        switch (mode) {
            case DRIVING_SINGLE_SAVE_MONEY:
                return "费用优先";
            case DRIVING_SINGLE_SHORTEST:
                return "距离优先";
            case DRIVING_SINGLE_AVOID_CONGESTION:
                return "躲避拥堵";
            default:
                return "速度优先";
        }
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        /**
         * passedBy, avoidPolygons and avoidRoad are ignored here, unlike AMap, where they shape
         * the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
