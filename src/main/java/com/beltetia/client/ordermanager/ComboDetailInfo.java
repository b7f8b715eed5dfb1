/*
 * Holds only string constants: an insurance recharge code and two keys named GPSX and GPSY.
 */
package com.beltetia.client.ordermanager;

import java.io.Serializable;

public class ComboDetailInfo implements Serializable {

    public static final String INSURANCE_RECHARGE_CODE = "BXYW100112";

    public static final String GPSX = "GPSX";
    public static final String GPSY = "GPSY";
}
