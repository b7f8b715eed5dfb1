/*
 * Holds a visit's detail: the visited user's identity and address, business survey answers such as
 * competing products, tax point and fees, the visit result and score, and a creation time.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class VisitHistoryDetail implements Serializable {
    public int domainId;
    public long userId;
    public String username;
    public String realname;
    public String mobile;

    public String address;
    public String doorplateNumber;
    public String transPark;

    public String competitveProducts; // 竞争产品
    public String invoiceMaxTaxPoint;  // 开票税点
    /**
     * Fees here are whole ints, while the tax point above is a String.
     */
    public int acceptanceFee;   // 验收费
    public int billingThreshold;    // 开票起点
    public String attitude;
    public String taxReformEffect; // 落地效果

    public String visitResult;
    public String smsScore;
    public String needReceipt; // 回单

    public long createTime;

    public String companyName;
    public String expensesBill; // 代垫费用
    public String failureReason;
    public String avatar;

    public VisitHistoryDetail() {
    }
}
