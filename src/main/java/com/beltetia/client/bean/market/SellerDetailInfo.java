/*
 * Carries the full detail of one seller as public fields with getters. Only the four coordinate
 * fields have setters, which fits the step that copies the BD-09 pair into bDlat/bDlng and
 * overwrites lat/lng with the converted pair. Readers must pick the pair that matches the
 * coordinate system of their map.
 */
package com.beltetia.client.bean.market;

import java.io.Serializable;
import java.util.List;

/**
 * A market seller (store) in full. lat/lng come in Baidu (BD-09) coordinates; the parser keeps
 * those in bDlat/bDlng and puts GCJ-02 coordinates in lat/lng.
 */
public class SellerDetailInfo implements Serializable {
    public long userId;
    public String title;
    public String address;
    public String area;
    public String mobile;
    public String fixedPhone;
    public String contactPerson;
    public String sellerIcNo;
    public String bossName;
    public String bossMobile;
    public String expireDate;
    public String sellerDesp;
    public String businessScope;
    public String scopeIds;
    /**
     * After the coordinate step these hold GCJ-02 values; before it they still hold the BD-09
     * values, so reading them too early gives the unconverted position.
     */
    public double lat;
    public double lng;
    /**
     * bDlat/bDlng keep the original BD-09 pair and stay 0.0 until set, since primitive doubles
     * default to zero.
     */
    public double bDlat;
    public double bDlng;
    /**
     * The getters hand back these list objects themselves, not copies, so a change made through a
     * getter alters this seller.
     */
    public List<String> discountInfoList;
    public List<String> picURLs;
    /**
     * imageList carries typed pictures, while picURLs holds bare urls with no type attached.
     */
    public List<ImageInfo> imageList;

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getSellerIcNo() {
        return sellerIcNo;
    }

    public String getBossName() {
        return bossName;
    }

    public String getBossMobile() {
        return bossMobile;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getSellerDesp() {
        return sellerDesp;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getScopeIds() {
        return scopeIds;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getbDlat() {
        return bDlat;
    }

    public double getbDlng() {
        return bDlng;
    }

    public List<String> getDiscountInfoList() {
        return discountInfoList;
    }

    public List<String> getPicURLs() {
        return picURLs;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public void setbDlat(double bDlat) {
        this.bDlat = bDlat;
    }

    public void setbDlng(double bDlng) {
        this.bDlng = bDlng;
    }

    /**
     * One picture of the store; type is a MarketImageType code.
     */
    public static class ImageInfo implements Serializable {
        /**
         * type stays 0 and url stays null when absent; ImageInfo has no accessors, so code reads
         * these fields directly.
         */
        public int type;
        public String url;
    }
}
