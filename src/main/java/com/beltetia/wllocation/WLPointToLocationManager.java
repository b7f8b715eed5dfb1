/*
 * Turns a latitude/longitude pair into a WLLocation through an asynchronous AMap reverse geocode.
 * convert checks the ranges and stores the point, and requestReverseGeoCode builds the query and
 * answers from the search callback. Results and failures both go to the single WLLocationListener
 * field. That field is read when the callback fires, not when the request starts.
 */
package com.beltetia.wllocation;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class WLPointToLocationManager {

    private Context mContext;
    private WLLocationListener mWlLocationListener;
    private static final float GEOCODE_RANGE = 200f;
    private WLLatLonPoint mWLLatLonPoint;

    public WLPointToLocationManager(Context context) {
        mContext = context;
    }

    public void setWlLocationListener(WLLocationListener listener) {
        mWlLocationListener = listener;
    }

    public void convert(WLLatLonPoint latLon) {
        // The field is stored before validation, and each request keeps its own copy for the async
        // callback. A second convert before the reply therefore leaves the first's coordinates as they were.
        mWLLatLonPoint = latLon;
        // A null point is reported straight to the listener, so the listener must be set before
        // convert is called with null.
        if (latLon == null) {
            mWlLocationListener.onLocationFailed(0, "latLon is Invalid");
            return;
        } else if (latLon.getLatitude() < -90 || latLon.getLatitude() > 90||
                latLon.getLongitude() < -180 || latLon.getLongitude() > 180) {
            // The bounds are inclusive: latitude 90 or longitude -180 passes, while latitude 90.5
            // reports code 0 with the same message as null.
            if (mWlLocationListener != null) {
                mWlLocationListener.onLocationFailed(0, "latLon is Invalid");
            }
        } else {
            requestReverseGeoCode();
        }
    }


    private void requestReverseGeoCode() {
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        final WLLatLonPoint requestPoint = mWLLatLonPoint;
        LatLonPoint latLonPoint = new LatLonPoint(requestPoint.getLatitude(), requestPoint.getLongitude());
        // GeocodeSearch.AMAP tells the service the point is in AMap coordinates, and GEOCODE_RANGE
        // (200) is the search radius around it.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, GEOCODE_RANGE, GeocodeSearch.AMAP);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Success depends only on a non-null address; rCode is not checked, and every
                // failure reports code 0 with message err.
                if (result != null && result.getRegeocodeAddress() != null) {
                    RegeocodeAddress address  = result.getRegeocodeAddress();
                    WLLocation location = new WLLocation();
                    // The coordinates come from the request, not from the geocode reply, and
                    // cityCode and the WGS84 fields are left unset.
                    location.setLatitude(requestPoint.getLatitude());
                    location.setLongitude(requestPoint.getLongitude());
                    location.setAddress(address.getFormatAddress());
                    location.setProvince(address.getProvince());
                    location.setCity(address.getCity());
                    location.setDistrict(address.getDistrict());
                    if (mWlLocationListener != null) {
                        mWlLocationListener.onReceiveLocation(location);
                    }
                } else {
                    if (mWlLocationListener != null) {
                        mWlLocationListener.onLocationFailed(0, "err");
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
        geocodeSearch.getFromLocationAsyn ( query );
    }
}
