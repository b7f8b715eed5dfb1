/*
 * Serializable holder of a loan period and its costInvestigation amount.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;

public class GPS implements Serializable {
    public int loanPeriod;
    public double costInvestigation;
}
