// Stand-in for AMap's location device (com.amap.api.location.AMapLocationClient): reads the
// newest fix of the platform's location providers (android.location.LocationManager) at each
// interval, turns it from WGS-84 into GCJ-02 and hands it to the listener on the main looper.
// When the option asks for the address, province, city, district, address and city code come
// from the platform geocoder (ServiceSupport, as the geo services stand-in), looked up off the
// main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSupport;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final AMapLocation location = fix();
            if (!option.needAddress || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                deliver(location);
                return;
            }
            ServiceSupport.background(new Runnable() {
                @Override
                public void run() {
                    LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    try {
                        List<Address> list = ServiceSupport.fromLocation(context, point, 1);
                        if (!list.isEmpty()) {
                            Address address = list.get(0);
                            // The city code is filled from the platform's postal code, which is
                            // not AMap's city code, and the address comes from the platform
                            // geocoder instead of AMap's reverse geocoding.
                            location.setAddressParts(address.getAdminArea(),
                                    address.getLocality() != null ? address.getLocality() : address.getSubAdminArea(),
                                    address.getSubLocality(), ServiceSupport.format(address, point),
                                    address.getPostalCode());
                        }
                    } catch (Exception e) {
                        // no address: the fix goes on without it
                    }
                    ServiceSupport.main(new Runnable() {
                        @Override
                        public void run() {
                            deliver(location);
                        }
                    });
                }
            });
        }
    };

    private void deliver(AMapLocation location) {
        if (!started) {
            return;
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (started && !option.onceLocation) {
            handler.postDelayed(locate, option.interval);
        } else {
            started = false;
        }
    }

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Only the platform providers' last known fixes are read and no new fix is requested, so with
     * none cached the result is error 13; the AMap client locates actively, also through its own
     * network positioning.
     */
    private AMapLocation fix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (manager != null) {
                for (String provider : providers()) {
                    Location candidate = manager.getLastKnownLocation(provider);
                    if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                        best = candidate;
                    }
                }
            }
        } catch (SecurityException e) {
            AMapLocation denied = new AMapLocation("lbs");
            denied.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            denied.setErrorInfo("location permission denied");
            return denied;
        }
        AMapLocation location = new AMapLocation(best == null ? "lbs" : best.getProvider());
        if (best == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            location.setErrorInfo("no location fix available");
            return location;
        }
        double[] gcj = ServiceSupport.wgsToGcj(best.getLatitude(), best.getLongitude());
        location.setLatitude(gcj[0]);
        location.setLongitude(gcj[1]);
        location.setAccuracy(best.getAccuracy());
        location.setTime(best.getTime());
        return location;
    }

    private String[] providers() {
        switch (option.locationMode) {
            case Device_Sensors:
                return new String[]{LocationManager.GPS_PROVIDER};
            case Battery_Saving:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }
}
