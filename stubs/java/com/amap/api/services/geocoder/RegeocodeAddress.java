// Stand-in for AMap's remote geo services (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder;

/**
 * Unlike AMap's RegeocodeAddress, this stub keeps no township, roads or nearby places.
 */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String cityCode;

    public RegeocodeAddress(String formatAddress, String province, String city, String district, String cityCode) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }
}
