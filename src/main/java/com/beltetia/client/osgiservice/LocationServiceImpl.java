/*
 * Serves plugin location requests chosen by operation number. Operation 0 returns the last known
 * location as a JSON response, and operation 1 starts a fresh locate and sends the same JSON
 * through the callback. getLastLocation merges CurrentLocation's address with the coordinates
 * stored by LocationHelper, and the async path reuses it once the locate task succeeds. Any other
 * operation gets an operation-not-found error response.
 */
package com.beltetia.client.osgiservice;

import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.model.AddressComponent;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.beltetia.client.helper.LocationHelper;
import com.beltetia.wllocation.WLLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationServiceImpl
        implements HostService.LocationService,
        HostServiceImpl.Service {

    @Override
    public String call(final int operation, String args, final HostService.Callback callback) throws Exception {
        switch (operation) {
            case 0:
                return getLastLocation();
            case 1:
                return requestLocationAsync(callback);
        }

        return HostServiceImpl.responseErrorOperationNotFound("LocationService", operation);
    }

    /**
     * The stored WLLocation must be non-null whenever no address is available or an address
     * coordinate is not positive, because it is dereferenced in those cases.
     */
    private String getLastLocation() {
        String responseData;

        try {
            AddressComponent addrComp = CurrentLocation.getValidLocation();

            JSONObject retObj = new JSONObject();
            WLLocation location = LocationHelper.getStoredLocation();
            // Without an address only the coordinates are real. The text keys are still written as
            // empty strings, and code is "" here but a number in the other branch.
            if (addrComp == null) {
                retObj.put("lat", location.getLatitude());
                retObj.put("lon", location.getLongitude());
                retObj.put("province", "");
                retObj.put("city", "");
                retObj.put("code", "");
                retObj.put("formattedAddress", "");
            } else {
                // A coordinate is taken from the address only when it is positive; for example, a
                // latitude of 0.0 falls back to the stored latitude.
                double latitude = addrComp.getLatitude() > 0 ? addrComp.getLatitude() : location.getLatitude();
                double longitude = addrComp.getLongitude() > 0 ? addrComp.getLongitude() : location.getLongitude();
                retObj.put("lat", latitude);
                retObj.put("lon", longitude);
                retObj.put("province", addrComp.getProvince());
                String city = addrComp.getCity();
                // The city code is the region id found by the full city name, or -1 when no region
                // matches.
                Region region = RegionManager.getRegionByName(city);
                long cityCode = region == null ? -1 : region.getId();
                // The suffix is stripped only after the lookup, so the lookup uses the full name
                // while the JSON gets the shorter one.
                retObj.put("city", stripCitySuffix(city));
                retObj.put("code", cityCode);
                retObj.put("formattedAddress", addrComp.getFormattedAddress());
            }
            responseData = retObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            responseData = "";
        }

        return HostServiceImpl.responseOk(responseData);
    }

    /**
     * Removes exactly one trailing 市 character, so a four-character name ending in it becomes
     * three characters; null and names without it are returned unchanged.
     */
    private static String stripCitySuffix(String city) {
        if (city != null && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        } else {
            return city;
        }
    }

    private String requestLocationAsync(final HostService.Callback callback) {
        // A null callback is rejected at once because the located result can only be delivered
        // through it.
        if (callback == null) {
            return HostServiceImpl.responseErrorIllegalArgument("LocationService", 1,
                    "callback should not be null");
        }

        LocateTask locateTask = new LocateTask(false) {
            @Override
            public void succeed() {
                super.succeed();
                callback.onData(LocationServiceImpl.this.getLastLocation());
            }

            @Override
            public void failed() {
                super.failed();
                // A failed locate is reported to the callback as an OK response with empty data,
                // not as an error.
                callback.onData(HostServiceImpl.responseOk(""));
            }
        };

        locateTask.execute();

        // The direct return value is an empty OK response; the location itself reaches the plugin
        // through the callback.
        return HostServiceImpl.responseOk("");
    }

}
