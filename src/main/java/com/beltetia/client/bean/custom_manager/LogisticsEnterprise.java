/*
 * Carries one enterprise record as public fields, each with a getter: contact details, region ids,
 * address, photo references, counts and flags. Nothing in this class parses, checks or converts a
 * value. Each getter returns its field as stored.
 */
package com.beltetia.client.bean.custom_manager;

import java.io.Serializable;

/**
 * A logistics enterprise (special line company) with its contacts, address, photos and lines.
 * specialLine is a JSON array of {"start","end"} pairs; userType 1 is a person, 2 a company.
 */
public class LogisticsEnterprise implements Serializable {
    public long specialCompanyId;
    public String companyName;
    public String legalPerson;
    public String companyContactPerson;
    public String contactMobile;
    public String landlinePhone;
    public String email;
    public String intention;
    /**
     * The text form of the user type is a separate field. Nothing here derives it from userType or
     * keeps the two in step.
     */
    public String userTypeStr;
    public int userType;
    public int status;
    /**
     * Region ids at three levels. They are primitive longs, so a level that was never set reads as
     * 0, not null.
     */
    public long provinceId;
    public long cityId;
    public long countyId;
    public String address;
    public String streetNumber;
    /**
     * Primitive fields such as the truck count and distance default to 0 when the data leaves them
     * out.
     */
    public int truckAmount;
    public double distance;
    /**
     * The three photo fields are plain strings, handed back unchanged by their getters.
     */
    public String storeFrontPhoto;
    public String storePhoto;
    public String bossNameCard;
    /**
     * Kept as raw text, so any reader of the route pairs has to parse it.
     */
    public String specialLine;
    public String relateBusiness;
    /**
     * The getter for this flag is isRegister. The list item type uses a field named isRegister
     * instead.
     */
    public boolean register;

    public long getSpecialCompanyId() {
        return specialCompanyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getCompanyContactPerson() {
        return companyContactPerson;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getLandlinePhone() {
        return landlinePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getIntention() {
        return intention;
    }

    public String getUserTypeStr() {
        return userTypeStr;
    }

    public int getUserType() {
        return userType;
    }

    public int getStatus() {
        return status;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public long getCountyId() {
        return countyId;
    }

    public String getAddress() {
        return address;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public int getTruckAmount() {
        return truckAmount;
    }

    public double getDistance() {
        return distance;
    }

    public String getStoreFrontPhoto() {
        return storeFrontPhoto;
    }

    public String getStorePhoto() {
        return storePhoto;
    }

    public String getBossNameCard() {
        return bossNameCard;
    }

    public String getSpecialLine() {
        return specialLine;
    }

    public String getRelateBusiness() {
        return relateBusiness;
    }

    public boolean isRegister() {
        return register;
    }
}
