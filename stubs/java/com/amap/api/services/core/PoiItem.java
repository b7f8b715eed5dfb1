// Stand-in for AMap's remote geo services (com.amap.api.services.core.PoiItem): one place found.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final LatLonPoint latLonPoint;
    private final String snippet;
    private final String provinceName;
    private final String cityName;

    public PoiItem(String title, LatLonPoint latLonPoint, String snippet, String provinceName, String cityName) {
        this.title = title;
        this.latLonPoint = latLonPoint;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }
}
