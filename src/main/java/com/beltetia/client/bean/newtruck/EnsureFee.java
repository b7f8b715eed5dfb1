/*
 * Serializable holder pairing a down payment rate with its ensure rate.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;

public class EnsureFee implements Serializable {
    public double downPaymentRate;
    public double ensureRate;
    
}
