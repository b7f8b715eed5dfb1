/*
 * Holds one seller row of the store list, with a getter and a setter for each field, so list code
 * can fill or patch a row in place.
 */
package com.beltetia.client.bean.market;

import java.io.Serializable;
import java.util.List;

/**
 * A market seller as shown in the store list.
 */
public class SellerInfo implements Serializable {
    public int sellerId;
    public String title;
    public String address;
    public String businessScope;
    /**
     * distance is a double whose unit is not fixed here; it stays 0.0 when not filled.
     */
    public double distance;
    public List<String> picURLs;
    /**
     * The setter is named setIsFavorable, so under the usual bean naming it does not pair with the
     * getter isFavorable().
     */
    public boolean isFavorable;

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<String> getPicURLs() {
        return picURLs;
    }

    /**
     * setPicURLs stores the given list itself, so later changes to that list show through this
     * row.
     */
    public void setPicURLs(List<String> picURLs) {
        this.picURLs = picURLs;
    }

    public boolean isFavorable() {
        return isFavorable;
    }

    public void setIsFavorable(boolean isFavorable) {
        this.isFavorable = isFavorable;
    }
}
