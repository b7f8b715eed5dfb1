/*
 * Lists the search tags, each given a fixed int value from 0 to 4 that matches its declaration
 * order.
 */
package com.beltetia.client.activity.agent_information;

/**
 * 搜索标签
 */
public enum CheckItem {
    /**
     * 车长
     */
    VEHICLE_LENGTH(0),
    /**
     * 车型
     */
    VEHICLE_TYPE(1),
    /**
     * 运费
     */
    FREIGHT_PRICE(2),
    /**
     * 货物类型
     */
    FREIGHT_TYPE(3),
    /**
     * 货物重量
     */
    FREIGHT_WEIGHT(4);

    public final int value;

    CheckItem(int value) {
        this.value = value;
    }
}
