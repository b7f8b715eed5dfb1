// Stand-in for AMap's remote geo services (com.amap.api.services.geocoder.GeocodeAddress).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Unlike AMap's GeocodeAddress, this stub keeps no province, city, district or level.
 */
public class GeocodeAddress {

    private final LatLonPoint latLonPoint;
    private final String formatAddress;
    private final String adcode;

    public GeocodeAddress(LatLonPoint latLonPoint, String formatAddress, String adcode) {
        this.latLonPoint = latLonPoint;
        this.formatAddress = formatAddress;
        this.adcode = adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdcode() {
        return adcode;
    }
}
