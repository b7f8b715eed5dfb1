package com.beltetia.client.bean.parkinglot;

import java.io.Serializable;

/**
 * The custom fee rule of a parking lot: its name, contact, description and rule picture.
 */
public class ParkingCustomFee implements Serializable {
    public String ruleName;
    public String contacterName;
    public String contacterMobile;
    public String description;
    public String imageUrl;

    public String getRuleName() {
        return ruleName;
    }

    public String getContacterName() {
        return contacterName;
    }

    public String getContacterMobile() {
        return contacterMobile;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
