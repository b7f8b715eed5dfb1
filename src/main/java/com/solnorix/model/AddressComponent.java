package com.solnorix.model;

/**
 * 定位得到的位置: coordinates in degrees plus the address parts the geocoder gave for them.
 */
public class AddressComponent {

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String cityCode;
    private String county;
    private String adcode;
    private String address;
    private String formattedAddress;
    /**
     * When the location was taken, in milliseconds; 0 when unknown.
     */
    private long locationTime;

    /**
     * Id of the region matched to the city name, set by CurrentLocation.
     */
    public long cityRegionId;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The longitude in degrees, under the name the work-order and navigation screens use.
     */
    public double getILongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The full address text; when none was set, the parts joined: province, city, county, address.
     */
    public String getFormattedAddress() {
        if (formattedAddress != null && formattedAddress.length() > 0) {
            return formattedAddress;
        }
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, county, address}) {
            if (part != null && part.length() > 0 && builder.indexOf(part) < 0) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }
}
