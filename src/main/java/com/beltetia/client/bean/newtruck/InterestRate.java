/*
 * Serializable row pairing a loan period and down payment rate with their annual rate.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;

public class InterestRate implements Serializable {
    public int loanPeriod;
    public double downPaymentRate;
    public double annualRate;
}
