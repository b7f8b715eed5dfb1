/*
 * Holds one park search hit, read through getters; unfilled strings are null and an unfilled id is
 * 0.
 */
package com.beltetia.client.bean.park_in;

import java.io.Serializable;

/**
 * A park found by the park search.
 */
public class ParkInfo implements Serializable {
    public long id;
    public String name;
    public String address;
    public String contactMobile;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContactMobile() {
        return contactMobile;
    }
}
