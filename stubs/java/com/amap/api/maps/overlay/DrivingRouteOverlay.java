// Stand-in for AMap's route overlay (com.amap.api.maps.overlay.DrivingRouteOverlay): puts the
// route on the map and moves the camera over its span.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {

    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private boolean nodeIconVisible = true;
    private boolean throughPointIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    /**
     * Only registers the overlay with the map in this stub; AMap's route overlay draws the route's
     * lines and its start and end markers here.
     */
    public void addToMap() {
        map.addOverlay(this);
    }

    public void removeFromMap() {
        map.removeOverlay(this);
    }

    /** Centres the camera between the ends and zooms so that both fit. */
    public void zoomToSpan() {
        if (start == null || end == null) {
            return;
        }
        double lat = (start.getLatitude() + end.getLatitude()) / 2;
        double lon = (start.getLongitude() + end.getLongitude()) / 2;
        double span = Math.max(Math.abs(start.getLatitude() - end.getLatitude()),
                Math.abs(start.getLongitude() - end.getLongitude()));
        float zoom = span <= 0 ? 16f : (float) Math.floor(Math.log(360 / span) / Math.log(2));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
    }
}
