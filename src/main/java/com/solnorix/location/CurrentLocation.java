/*
 * Holds the app's current location in a public static field and links it to the persisted region
 * choice. setCurrentLocation stores the address and saves it through LocationStoreUtil. When the
 * city name resolves to a Region, it records that region through updateCityRegion, which stamps
 * the location time and writes the region id and cache time to preferences. Readers treat a
 * location whose coordinates are both exactly 0.0 as absent, and region lookups fall back to a
 * default when the stored id is unknown.
 */
package com.solnorix.location;

import com.solnorix.model.AddressComponent;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LocationStoreUtil;
import com.solnorix.utils.io.PreferenceUtils;
import com.solnorix.utils.text.StringUtils;

import java.math.BigDecimal;

public class CurrentLocation {

    public static AddressComponent currentLocation;

    public static AddressComponent getValidLocation() {
        if (hasLocation()){
            return currentLocation;
        }
        return null;
    }

    public static AddressComponent roundCurrentLocation() {
        if (hasLocation()) {
            // BigDecimal(double) takes the exact binary value, which is then rounded half-up to 12
            // decimal places.
            BigDecimal decimalLongitude = new BigDecimal(currentLocation.getLongitude());
            decimalLongitude = decimalLongitude.setScale(12, BigDecimal.ROUND_HALF_UP);
            double longitude = decimalLongitude.doubleValue();
            BigDecimal decimalLatitude = new BigDecimal(currentLocation.getLatitude());
            decimalLatitude = decimalLatitude.setScale(12, BigDecimal.ROUND_HALF_UP);
            double latitude = decimalLatitude.doubleValue();
            // Writes into the shared object, so every reader of currentLocation sees the rounded
            // coordinates, not just this caller.
            currentLocation.setLatitude(latitude);
            currentLocation.setLongitude(longitude);
            return currentLocation;
        }
        return null;
    }

    private static boolean hasLocation(){
        // Only the point 0.0, 0.0 counts as missing; a single zero coordinate is accepted.
        return currentLocation != null && (currentLocation.getLongitude() != 0.0 || currentLocation.getLatitude() != 0.0);
    }

    public static void setCurrentLocation(AddressComponent addressComponent){
        currentLocation = addressComponent;

        if (addressComponent != null) {
            LocationStoreUtil.saveLocation(addressComponent);

            if (StringUtils.isNotBlank(currentLocation.getCity())) {
                Region region = RegionManager.findRegionByCityName(currentLocation.getCity());
                if (region !=null){
                    // A city name with no matching region leaves the stored region choice
                    // unchanged.
                    updateCityRegion(region);
                }
            }
        }
    }

    public static Region getUserSelectedRegion(){
        PreferenceUtils.PreferenceStore preferenceStore = PreferenceUtils.open(AppContext.get());
        long cityId = preferenceStore.getLongOrDefault("USER_SELECTED_REGION");
        // An id not known to RegionManager, such as the default when nothing was stored, yields
        // the default region.
        if (RegionManager.hasRegion(cityId)){
            return RegionManager.getRegion(cityId);
        }else {
            return RegionManager.getDefaultRegion();
        }
    }

    public static void updateCityRegion(Region region){

        if (currentLocation != null) {
            currentLocation.cityRegionId = region.getId();
            // An existing positive location time is kept; only a zero or negative time is replaced
            // with the current time.
            if (currentLocation.getLocationTime() <= 0) {
                currentLocation.setLocationTime(System.currentTimeMillis());
            }
        }
        PreferenceUtils.PreferenceStore preferenceStore = PreferenceUtils.open(AppContext.get());

        // Without a current location, the cache time falls back to the current time.
        if (currentLocation != null) {
            preferenceStore.putLong("last_location_cache_time", currentLocation.getLocationTime());
        } else {
            preferenceStore.putLong("last_location_cache_time", System.currentTimeMillis());
        }
        preferenceStore.putLong("USER_SELECTED_REGION", region.getId()).noOp();
    }

    public static long getUserSelectedRegionId() {
        PreferenceUtils.PreferenceStore preferenceStore = PreferenceUtils.open(AppContext.get());
        long cityId = preferenceStore.getLongOrDefault("USER_SELECTED_REGION");
        // Any stored id of 0 or less is reported as -1.
        return cityId > 0 ? cityId : -1;
    }
}
