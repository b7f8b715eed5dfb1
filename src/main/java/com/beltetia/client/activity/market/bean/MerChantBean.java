/*
 * Carries a merchant profile for Gson: contact details, area, business scope, an expiry value, a
 * nested MarketAddressBean under address, and several image strings.
 */
package com.beltetia.client.activity.market.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerChantBean implements Serializable {

    @SerializedName("address")
    public MarketAddressBean address;
    @SerializedName("area")
    public String area;
    @SerializedName("businessScope")
    public String businessScope;
    @SerializedName("expireDate")
    public long expireDate;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("title")
    public String title;
    @SerializedName("contactPerson")
    public String contactPerson;
    @SerializedName("fixedPhone")
    public String fixedPhone;
    @SerializedName("sellerDesp")
    public String sellerDesp;
    @SerializedName("sellerIcNo")
    public String sellerIcNo;

    /**
     * These image fields use upper-case JSON keys equal to the names of MarketImageType constants.
     * ALL_PHOTO, STORE_LETTER_OF_INTENT and STORE_LEAFLETS have no field here.
     */
    @SerializedName("COMPANY_LICENSE")
    public String companyLicense;
    @SerializedName("IDENTITY_CARD")
    public String identityCard;

    @SerializedName("STORE_PHOTO_FRONT")
    public String storePhotoFront;

    @SerializedName("STORE_SIGN")
    public String storeSign;
    @SerializedName("STORE_PHOTO_INDOOR")
    public String storePhotoIndoor;
}
