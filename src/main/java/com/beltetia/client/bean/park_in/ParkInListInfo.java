/*
 * Holds one park row of the park list, read through getters only.
 */
package com.beltetia.client.bean.park_in;

import java.io.Serializable;

/**
 * One park in a park list. editTime is epoch milliseconds as a string.
 */
public class ParkInListInfo implements Serializable {
    public long id;
    public String name;
    public String address;
    public String contactName;
    public String contactPhone;
    public String contactMobile;
    /**
     * editTime is text, so parse it to a long before treating it as epoch milliseconds; it may be
     * null, and a non-numeric value would make Long.parseLong throw NumberFormatException.
     */
    public String editTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getEditTime() {
        return editTime;
    }
}
