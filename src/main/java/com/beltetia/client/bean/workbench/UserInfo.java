/*
 * Basic user record holding ids, names, mobile, address, domain and four int region ids, each
 * defaulting to 0.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public long userId;
    public String username;
    public String name;
    public String mobile;
    public String address;
    public int domainId;
    public int provinceId;
    public int cityId;
    public int areaId;
    public int countyId;

    public UserInfo() {
    }
}
