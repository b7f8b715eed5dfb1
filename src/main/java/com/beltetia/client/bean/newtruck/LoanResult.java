/*
 * Serializable container that gathers one list for each of the six newtruck rate and fee beans;
 * each list stays null until it is assigned.
 */
package com.beltetia.client.bean.newtruck;

import java.io.Serializable;
import java.util.List;

public class LoanResult implements Serializable {
    public List<InterestRate> interestRates;
    public List<EnsureFee> ensureFees;
    public List<Insurance> insurances;
    public List<Investigation> investigations;
    public List<Commission> commissions;
    public List<GPS> gPSs;
}
