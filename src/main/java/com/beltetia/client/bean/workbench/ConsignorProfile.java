/*
 * Describes a consignor's profile: account identity, contact numbers, company and address details,
 * int region ids, a real-name code, special line ids and a nested ConsignorPhotoUrl.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsignorProfile implements Serializable {
    public String username;
    public long userId;
    public int domainId;
    public int consignorType; // 货主类型
    public String realName;
    public String contactName;
    public String companyName;
    public String icNo; // 身份证号码
    public String companyLicenseNo; // 营业执照
    public String mobile;
    public String mobile1;
    public String mobile2;
    public String phone; // 固定电话
    public String address; // 公司地址

    public String doorplateNumber; // 门牌号
    public String transPark; // 运输园区
    public long transParkId;

    /**
     * Region ids are ints here, unlike the long ids in NewDriverInfo.
     */
    public int provinceId;
    public int cityId;
    public int countyId;

    public int realNameCertify;

    /**
     * Boxed Long ids; the field starts null, so check it before iterating.
     */
    public ArrayList<Long> specialLines;

    public ConsignorPhotoUrl photoUrls;

    public ConsignorProfile() {
    }
}
