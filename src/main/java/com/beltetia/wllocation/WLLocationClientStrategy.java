/*
 * Base for location back ends: subclasses implement start, stop, the listener and option setters,
 * and the location getters over the protected context, option, listener and location fields.
 * Static helpers persist the last location and a permission flag in two private SharedPreferences
 * files. WLLocationManager reads these back without a running client. A write replaces the whole
 * stored location, and a read returns null until a write has set hasCache.
 */
package com.beltetia.wllocation;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class WLLocationClientStrategy {
    public static final String PREFERENCE_LOCATION = "PREFERENCE_LOCATION";
    public static final String PREFERENCE_LOCATION_PERMISSIONS = "PREFERENCE_LOCATION_PERMISSIONS";
    protected Context mContext;

    protected WLLocationClientOption mWlLocationClientOption;

    protected WLLocationListener mWlLocationListener;

    protected WLLocation mWlLocation;

    public abstract void start();

    public abstract void stop();

    public abstract void setLocationListener(WLLocationListener listener);

    public abstract void setLocationClientOption(WLLocationClientOption option);

    public abstract WLLocation getLocation();

    public abstract boolean isStarted();

    public abstract WLLocation getLastSuccessLocation();

    /**
     * Returns null for a null context or when hasCache is absent or false, so callers never get a
     * location built only from defaults. Keys missing beside a true hasCache read as 0 or the
     * empty string.
     */
    protected static WLLocation serializationLocationFromLocal(Context context) {
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_LOCATION, Context.MODE_PRIVATE);
            boolean hasCache = sharedPreferences.getBoolean("hasCache", false);
            if (hasCache) {
                WLLocation oldLocation = new WLLocation();
                // Coordinates come back as the float that was stored, so precision lost on write
                // is not restored. The GCJ02 coordinates are not part of the stored set and are
                // not restored here.
                oldLocation.setLatitude(sharedPreferences.getFloat("latitude", 0f));
                oldLocation.setLongitude(sharedPreferences.getFloat("longitude", 0f));
                oldLocation.setAddress(sharedPreferences.getString("address", ""));
                oldLocation.setProvince(sharedPreferences.getString("province", ""));
                oldLocation.setCity(sharedPreferences.getString("city", ""));
                oldLocation.setDistrict(sharedPreferences.getString("district", ""));
                oldLocation.setAltitude(sharedPreferences.getString("altitude", ""));
                oldLocation.setCityCode(sharedPreferences.getString("cityCode",""));
                oldLocation.setRefreshTimestamp(sharedPreferences.getLong("refreshTimestamp", 0));
                oldLocation.setLatitudeWGS84(sharedPreferences.getFloat("latitudeWGS84", 0f));
                oldLocation.setLongitudeWGS84(sharedPreferences.getFloat("longitudeWGS84", 0f));
                oldLocation.setSpeed(sharedPreferences.getFloat("speed", 0));
                oldLocation.setFloor(sharedPreferences.getString("floor", ""));
                oldLocation.setRadius(sharedPreferences.getFloat("radius", 0));
                oldLocation.setDirection(sharedPreferences.getFloat("direction", 0));
                oldLocation.setAltitude(sharedPreferences.getString("altitude", ""));

                return oldLocation;
            }
        }
        return null;
    }

    protected static void writeSerializationLocationToLocal(Context context, WLLocation location) {
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_LOCATION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Clearing first stops keys from an older write surviving, and hasCache marks the file
            // as written for the reader.
            editor.clear();
            boolean hasCache = true;
            editor.putBoolean("hasCache", hasCache);
            // The cast to float keeps about seven significant digits, so a latitude of 30.1234567
            // keeps only about six decimals after the round trip.
            editor.putFloat("latitude", (float) location.getLatitude());
            editor.putFloat("longitude", (float) location.getLongitude());
            editor.putString("address", location.getAddress());
            editor.putString("province", location.getProvince());
            editor.putString("city", location.getCity());
            editor.putString("district", location.getDistrict());
            editor.putString("altitude", location.getAltitude());
            editor.putString("cityCode", location.getCityCode());
            editor.putLong("refreshTimestamp", location.getRefreshTimestamp());
            editor.putFloat("latitudeWGS84", (float) location.getLatitudeWGS84());
            editor.putFloat("longitudeWGS84", (float) location.getLongitudeWGS84());
            editor.putFloat("speed", location.getSpeed());
            editor.putFloat("radius", location.getRadius());
            editor.putFloat("direction", location.getDirection());
            editor.putString("floor", location.getFloor());
            editor.putString("altitude", location.getAltitude());
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        }

    }

    protected static void updateLocationPermission(Context context, boolean hasPermission) {
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_LOCATION_PERMISSIONS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Clearing leaves hasPermission as the only key in this file.
            editor.clear();
            editor.putBoolean("hasPermission", hasPermission);
            editor.commit();
        }
    }

    public static boolean hasLocationPermission(Context context) {
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_LOCATION_PERMISSIONS, Context.MODE_PRIVATE);
            // Defaults to true both for a null context and when updateLocationPermission has never
            // run, so permission is assumed until a false is stored.
            return sharedPreferences.getBoolean("hasPermission", true);
        }
        return true;
    }

}
