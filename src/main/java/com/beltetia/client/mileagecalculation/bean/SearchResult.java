/*
 * Holds one driving-route search outcome, tagged with the route preference it was searched for.
 * The route type is fixed at construction, while the route result and the searched flag are filled
 * in later through setters. The nested RouteType enum pairs each preference with a numeric code
 * and a string resource id for its display name.
 */
package com.beltetia.client.mileagecalculation.bean;

import com.amap.api.services.route.DriveRouteResult;
import com.beltetia.client.R;

/**
 * 路线搜索结果
 */
public class SearchResult {
    private DriveRouteResult driveRouteResult;
    /**
     * Set independently of driveRouteResult, so it can be true while the result is still null.
     */
    private boolean searched;
    private RouteType routeType;

    public SearchResult(RouteType routeType) {
        this.routeType = routeType;
    }

    public boolean isSearched() {
        return searched;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public DriveRouteResult getDriveRouteResult() {
        return driveRouteResult;
    }

    public void setDriveRouteResult(DriveRouteResult driveRouteResult) {
        this.driveRouteResult = driveRouteResult;
    }

    public RouteType getRouteType() {
        return routeType;
    }

    @Override
    public String toString() {
        return "SearchResult{" +
                "mRouteType=" + routeType +
                ", mDriveRouteResult=" + driveRouteResult +
                '}';
    }

    public enum RouteType {
        TIME_PRIORITY(0, R.string.rt_time_priority),
        SAVE_MONEY(1, R.string.rt_save_money),
        SHORT_DISTANCE(2, R.string.rt_short_distance),
        /**
         * The codes run 0, 1, 2, 4 and are not consecutive, so getCode differs from ordinal() for
         * the last constant and the two must not be swapped.
         */
        AVOID_CONGESTION(4, R.string.rt_avoid_congestion);

        int mCode;
        int mNameResId;

        RouteType(int mCode, int resId) {
            this.mCode = mCode;
            mNameResId = resId;
        }

        public int getCode() {
            return mCode;
        }

        public int getName() {
            return mNameResId;
        }
    }
}
