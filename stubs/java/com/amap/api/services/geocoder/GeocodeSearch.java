// Stand-in for AMap's remote geo services (com.amap.api.services.geocoder.GeocodeSearch): looks the
// point or name up with the platform geocoder; a point with no known address is answered with its
// coordinates as the formatted address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSupport;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        ServiceSupport.background(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                LatLonPoint point = query == null ? null : query.getPoint();
                if (point == null) {
                    code = ServiceSupport.CODE_INVALID_PARAMS;
                } else {
                    Address address = null;
                    try {
                        // The query's radius and coordinate type are never read, so the point is
                        // always taken as GCJ-02; AMap takes a point typed GPS as WGS-84.
                        List<Address> list = ServiceSupport.fromLocation(context, point, 1);
                        address = list.isEmpty() ? null : list.get(0);
                    } catch (Exception e) {
                        // A failed lookup still ends in CODE_SUCCESS with only the coordinates as
                        // the address, where AMap reports an error code.
                        address = null;
                    }
                    String city = address == null ? null
                            : address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    result = new RegeocodeResult(query, new RegeocodeAddress(
                            ServiceSupport.format(address, point),
                            address == null ? null : address.getAdminArea(),
                            city,
                            address == null ? null : address.getSubLocality(),
                            address == null ? null : address.getPostalCode()));
                    code = ServiceSupport.CODE_SUCCESS;
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                ServiceSupport.main(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        ServiceSupport.background(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code;
                if (query == null || query.getLocationName() == null) {
                    code = ServiceSupport.CODE_INVALID_PARAMS;
                } else {
                    try {
                        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
                        for (Address address : ServiceSupport.fromName(context, query.getLocationName(), query.getCity(), 10)) {
                            LatLonPoint point = ServiceSupport.point(address);
                            if (point != null) {
                                // The adcode slot receives the postal code, not the administrative
                                // division code AMap gives.
                                found.add(new GeocodeAddress(point, ServiceSupport.format(address, point),
                                        address.getPostalCode()));
                            }
                        }
                        result = new GeocodeResult(query, found);
                        code = ServiceSupport.CODE_SUCCESS;
                    } catch (Exception e) {
                        code = ServiceSupport.CODE_SERVICE_ERROR;
                    }
                }
                final GeocodeResult answer = result;
                final int rCode = code;
                ServiceSupport.main(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
