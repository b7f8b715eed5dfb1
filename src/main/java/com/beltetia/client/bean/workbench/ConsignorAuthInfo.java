/*
 * Carries a consignor's authentication data: an auth code, identity and address fields, up to four
 * mobiles and a list of typed photo icons.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;
import java.util.List;

public class ConsignorAuthInfo implements Serializable {
    public int auth;
    public String realName;
    public String address;
    public String doorplateNumber;
    public String transPark;
    public long regionId;
    public String icNo;
    public String mobile;
    public String mobile1;
    public String mobile2;
    public String mobile3;

    public List<Icon> icons;

    /**
     * Pairs a photo type string with its URL; both start null.
     */
    public static class Icon implements Serializable {
        public String type;
        public String photoUrl;

        public Icon() {
        }
    }
}
