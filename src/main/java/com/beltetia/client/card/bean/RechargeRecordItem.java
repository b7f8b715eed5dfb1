/*
 * Serializable record of one card recharge: order, card and region ids, deposited amount,
 * remaining card balance, status flags, package id, creation time and staff name.
 */
package com.beltetia.client.card.bean;

import java.io.Serializable;

public class RechargeRecordItem implements Serializable {
    public long id;
    public String orderId;
    public String cardNo;
    public int cardId;
    public int cityId;
    public int provinceId;

    public int depositAmount; 

    // 剩余余额（卡上的）
    public int balance; 

    public int hasWrite;

    public int status; 

    public int packId;

    public long createTime;

    public String serviceStaffName;
}
