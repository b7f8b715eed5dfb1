/*
 * Pairs a total bonus amount with a list of MyBonus entries. Both fields are public and also
 * exposed through a getter and setter that read and assign them directly.
 */
package com.beltetia.client.bean.finance_center;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GetMyBonusResponse implements Serializable {

    public BigDecimal totalBonusAmount;
    public List<MyBonus> businessTypeList;

    public BigDecimal getTotalBonusAmount() {
        return totalBonusAmount;
    }

    public void setTotalBonusAmount(BigDecimal totalBonusAmount) {
        this.totalBonusAmount = totalBonusAmount;
    }

    public List<MyBonus> getBusinessTypeList() {
        return businessTypeList;
    }

    /**
     * The list reference is stored as passed, with no copy, so later changes to the caller's list
     * show through getBusinessTypeList.
     */
    public void setBusinessTypeList(List<MyBonus> businessTypeList) {
        this.businessTypeList = businessTypeList;
    }

}
