// Stand-in for AMap's remote geo services: shared helpers. Lookups go to the platform geocoder
// (android.location.Geocoder) off the main thread, and answers come back on the main looper.
// AMap works in GCJ-02 and the platform in WGS-84; the usual transform converts between them.
// One platform geocoder serves the whole application (geocoder(context)), so what a test sets on
// it (Robolectric's ShadowGeocoder) answers every lookup; on API 33+ the listener forms are used.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ServiceSupport {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;
    public static final int CODE_SERVICE_ERROR = 1902;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final double EARTH_RADIUS = 6371008.8;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private ServiceSupport() {
    }

    /** The application's platform geocoder (made again when the application changes). */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app, Locale.getDefault());
        }
        return geocoder;
    }

    private static List<Address> byLocation(Geocoder coder, double lat, double lon, int max) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Answer answer = new Answer();
            coder.getFromLocation(lat, lon, max, answer);
            return answer.await();
        }
        return coder.getFromLocation(lat, lon, max);
    }

    private static List<Address> byName(Geocoder coder, String name, int max) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Answer answer = new Answer();
            coder.getFromLocationName(name, max, answer);
            return answer.await();
        }
        return coder.getFromLocationName(name, max);
    }

    /** Waits for a geocoder answer (called off the main thread). */
    private static final class Answer implements Geocoder.GeocodeListener {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile List<Address> addresses;
        private volatile String error;

        @Override
        public void onGeocode(List<Address> list) {
            addresses = list;
            done.countDown();
        }

        @Override
        public void onError(String message) {
            error = message == null ? "geocoder error" : message;
            done.countDown();
        }

        List<Address> await() throws IOException {
            try {
                if (!done.await(20, TimeUnit.SECONDS)) {
                    throw new IOException("geocoder timed out");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (error != null) {
                throw new IOException(error);
            }
            return addresses;
        }
    }

    public static void background(Runnable job) {
        EXECUTOR.execute(job);
    }

    public static void main(Runnable job) {
        MAIN.post(job);
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(LatLonPoint from, LatLonPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static List<Address> fromLocation(Context context, LatLonPoint gcj, int max) throws IOException {
        if (!Geocoder.isPresent()) {
            return new ArrayList<Address>();
        }
        double[] wgs = gcjToWgs(gcj.getLatitude(), gcj.getLongitude());
        List<Address> list = byLocation(geocoder(context), wgs[0], wgs[1], max);
        return list == null ? new ArrayList<Address>() : list;
    }

    public static List<Address> fromName(Context context, String name, String city, int max) throws IOException {
        if (!Geocoder.isPresent() || name == null || name.trim().length() == 0) {
            return new ArrayList<Address>();
        }
        String query = city == null || city.length() == 0 || name.contains(city) ? name : city + " " + name;
        List<Address> list = byName(geocoder(context), query, max);
        if ((list == null || list.isEmpty()) && !query.equals(name)) {
            list = byName(geocoder(context), name, max);
        }
        return list == null ? new ArrayList<Address>() : list;
    }

    /** The point of an address, in GCJ-02. */
    public static LatLonPoint point(Address address) {
        if (!address.hasLatitude() || !address.hasLongitude()) {
            return null;
        }
        double[] gcj = wgsToGcj(address.getLatitude(), address.getLongitude());
        return new LatLonPoint(gcj[0], gcj[1]);
    }

    /** The address lines joined, or the coordinates when the address has none. */
    public static String format(Address address, LatLonPoint point) {
        StringBuilder sb = new StringBuilder();
        if (address != null) {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                String line = address.getAddressLine(i);
                if (line != null) {
                    sb.append(sb.length() == 0 ? "" : " ").append(line);
                }
            }
        }
        if (sb.length() == 0 && point != null) {
            sb.append(String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude()));
        }
        return sb.toString();
    }

    public static double[] wgsToGcj(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    public static double[] gcjToWgs(double lat, double lon) {
        double[] shifted = wgsToGcj(lat, lon);
        return new double[]{lat * 2 - shifted[0], lon * 2 - shifted[1]};
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
