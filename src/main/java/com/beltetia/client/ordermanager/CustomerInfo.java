/*
 * Defines the userType codes 0 to 4 that UserJsonBuilder writes for drivers, consignors,
 * enterprises, parking lots and merchants.
 */
package com.beltetia.client.ordermanager;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    public static final int USER_TYPE_DRIVER = 0;
    public static final int USER_TYPE_CONSIGNOR = 1;
    public static final int USER_TYPE_ENTERPRISE = 2;
    public static final int USER_TYPE_PARKINGLOT = 3;
    public static final int USER_TYPE_MERCHANT = 4;
}
