/*
 * Holds an address text with latitude and longitude, which Gson maps from the JSON keys addr, lat
 * and lng.
 */
package com.beltetia.client.activity.market.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketAddressBean implements Serializable {
    @SerializedName("addr")
    public String addr;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
}
