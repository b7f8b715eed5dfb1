/*
 * Serializable bean describing one package by id, name, price and time string, exposed both as
 * public fields and through getters and setters.
 */
package com.beltetia.client.bean.park_in;

import com.solnorix.utils.LogUtil;

import java.io.Serializable;

public class ParkPackage implements Serializable {
    public long openSetMealld;
    public String openSetMealName;
    /**
     * The price is held as a long, so it cannot carry fractions.
     */
    public long openSetMealPrice;
    public String openSetMealTime;
    
    
    /**
     * Leaves every field at its default (0 or null) and writes a debug log line on each
     * construction.
     */
    public ParkPackage (){
        LogUtil.logDebug("ParkPackage");
    }
    
    /**
     * Copies all four values straight into the fields with no checks, so a null name or time is
     * kept as given.
     */
    public ParkPackage(long openSetMealld, String openSetMealName,
            long openSetMealPrice, String openSetMealTime) {
        super();
        this.openSetMealld = openSetMealld;
        this.openSetMealName = openSetMealName;
        this.openSetMealPrice = openSetMealPrice;
        this.openSetMealTime = openSetMealTime;
    }

    public long getOpenSetMealld() {
        return openSetMealld;
    }
    
    public void setOpenSetMealld(long openSetMealld) {
        this.openSetMealld = openSetMealld;
    }
    
    public String getOpenSetMealName() {
        return openSetMealName;
    }
    
    public void setOpenSetMealName(String openSetMealName) {
        this.openSetMealName = openSetMealName;
    }
    
    public long getOpenSetMealPrice() {
        return openSetMealPrice;
    }
    
    public void setOpenSetMealPrice(long openSetMealPrice) {
        this.openSetMealPrice = openSetMealPrice;
    }
    
    public String getOpenSetMealTime() {
        return openSetMealTime;
    }
    
    public void setOpenSetMealTime(String openSetMealTime) {
        this.openSetMealTime = openSetMealTime;
    }
    
}
