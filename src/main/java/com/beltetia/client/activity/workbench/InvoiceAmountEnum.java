/*
 * Maps invoice amount brackets to int codes 10 to 40 with display labels, plus DEFAULT with code
 * 99 for anything else.
 */
package com.beltetia.client.activity.workbench;

public enum InvoiceAmountEnum {

    ONEHUNDREDTHOUSANDBELOW(10, "10万以下"),
    ONETOFIVEHUNDREDTHOUSAND(20, "10万-50万"),
    WANSHIWANTOONEMILLION(30, "50万-100万"),
    MORETHANONEMILLION(40, "100万以上"),
    DEFAULT(99, "未知");


    private int mValue;

    private String mDesc;

    private InvoiceAmountEnum(int value, String desc) {
        mValue = value;
        mDesc = desc;
    }

    /**
     * Linear scan over all constants; an unknown code such as 25 returns DEFAULT.
     */
    public static InvoiceAmountEnum getConsignorTaskEnumEnum(int value) {
        for (InvoiceAmountEnum type : InvoiceAmountEnum.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return DEFAULT;
    }

    public int getValue() {
        return mValue;
    }

    public String getDesc() {
        return mDesc;
    }

}
