/*
 * Enum of three fee rule kinds, each holding a Chinese display name returned by getName.
 */
package com.beltetia.client.bean.parkinglot;

/**
 * 费用规则类型
 */
public enum FeeRuleType {
    CUSTOMER("自定义"), FREE_LENGTH("免费时长"), FREE_RANGE("免费时段");

    private String mName;

    /**
     * 构造函数
     */
    private FeeRuleType(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

}
