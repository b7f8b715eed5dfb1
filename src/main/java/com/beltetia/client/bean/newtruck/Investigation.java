/*
 * Serializable holder of a loan period and its investigation cost.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;

public class Investigation implements Serializable {
    public int loanPeriod;
    public double costInvestigation;
    
}
