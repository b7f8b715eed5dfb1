/*
 * Bridge method that merges the app's last valid location and the user's chosen region into one
 * result object for the page.
 */
package com.solnorix.websupport.jsapi.location;

import android.webkit.JavascriptInterface;

import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.region.model.Region;
import com.solnorix.websupport.JavascriptApi;

import org.json.JSONObject;

/**
 * JS API "WLLocation": the app's last known location and the region the user chose.
 */
public class LocationApi extends JavascriptApi {

    /**
     * @return {"code":0,"data":{lat,lng,province,city,county,address,regionId,regionName}},
     * code -1 without a location
     */
    @JavascriptInterface
    public String getLocation() {
        AddressComponent location = CurrentLocation.getValidLocation();
        Region region = CurrentLocation.getUserSelectedRegion();
        // Either source alone is enough. Only when both are missing does the page get code -1.
        if (location == null && region == null) {
            return result(-1, "no location", null).toString();
        }
        JSONObject data = new JSONObject();
        try {
            // Each part is added only when present, so data may hold just the location keys or
            // just the region keys.
            if (location != null) {
                data.put("lat", location.getLatitude());
                data.put("lng", location.getLongitude());
                data.put("province", location.getProvince());
                data.put("city", location.getCity());
                data.put("county", location.getCounty());
                data.put("address", location.getAddress());
            }
            if (region != null) {
                data.put("regionId", region.getId());
                data.put("regionName", region.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result(0, null, data).toString();
    }
}
