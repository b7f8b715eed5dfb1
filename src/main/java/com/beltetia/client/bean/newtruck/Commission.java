/*
 * Serializable holder pairing a down payment rate with its commission rate.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;

public class Commission implements Serializable {
    public double downPaymentRate;
    public double commissionRate;
}
