/*
 * Lists the two merchant kinds with their display descriptions. getAllDesc returns them in
 * declaration order for the shop-type picker, whose position indexes back into that list.
 * getByDesc returns the first exact match, or null.
 */
package com.beltetia.client.activity.market;

import java.util.ArrayList;

/**
 * 商家类型
 */
public enum MerchantType {

    SELLER("商家"), MALL_SELLER("商城商家");
    private String mDesc;

    MerchantType(String desc) {
        mDesc = desc;
    }

    public static MerchantType getByDesc(String desc) {
        MerchantType merchantType = null;
        for (MerchantType me : MerchantType.values()) {
            if (me.mDesc.equals(desc)) {
                merchantType = me;
                break;
            }
        }
        return merchantType;
    }

    public static ArrayList<String> getAllDesc() {
        ArrayList<String> list = new ArrayList<String>();
        for (MerchantType me : MerchantType.values()) {
            list.add(me.mDesc);
        }
        return list;
    }
}
