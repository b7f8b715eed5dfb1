/*
 * Serializable data holder for one vehicle record, exposing public fields alongside getters and
 * setters; Gson maps the JSON key "plateType" onto plateNoTypeInETC.
 */
package com.beltetia.client.enterprise.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyVehicle implements Serializable {

    public String cardUserName;
    public String cardNo;
    public String vanNumber;
    public String phone;
    /**
     * Gson reads and writes this field under the JSON name "plateType". It has no getter or
     * setter, so callers must use the public field directly.
     */
    @SerializedName("plateType")
    public String plateNoTypeInETC;
    /**
     * Because this is a primitive long, an object built without a value holds 0 rather than null.
     */
    public long id;

    public String getCardUserName() {
        return cardUserName;
    }

    public void setCardUserName(String cardUserName) {
        this.cardUserName = cardUserName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
