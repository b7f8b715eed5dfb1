/*
 * Groups a consignor's document photo URLs. Two fields use @SerializedName, so Gson maps them to
 * hyphenated JSON keys such as identity-in-hand.
 */
package com.beltetia.client.bean.workbench;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsignorPhotoUrl implements Serializable {
    public String figure; // 主要人头照
    public String identity; // 身份证正反面
    @SerializedName("identity-in-hand")
    public String identityInHand; // 手持身份证
    @SerializedName("company-license")
    public String companyLicence; // 营业执照
    public String organization; // 组织机构
    public String contract; // 合同照片

    public ConsignorPhotoUrl() {
    }
}
