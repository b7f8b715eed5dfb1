/*
 * Serializable holder for a consignor: user id, realname, headPicUrl, province, city and county
 * ids, icNo, mobile and domainId.
 */
package com.beltetia.client.bean.consignor_services;

import java.io.Serializable;

public class ConsignorBean implements Serializable{
    public long userId;
    public String realname;

    public String headPicUrl;
    public long provinceId;
    public long cityId;
    public long countyId;

    public String icNo;
    public String mobile;
    public int domainId;
}
