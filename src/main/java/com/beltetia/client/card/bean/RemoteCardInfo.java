/*
 * Serializable snapshot of a card's remote record: card number and validity, holder details,
 * status and type, park, money fields such as balance, deposit and recharge amount, order and
 * report-loss times, region ids and a blacklist flag. The now field holds a current timestamp
 * beside the card's own times.
 */
package com.beltetia.client.card.bean;

import java.io.Serializable;

public class RemoteCardInfo implements Serializable {
    public String id;

    //卡片号
    public String cardNo;
    
    public String validateTime;

    public String cardUserName;

    public String cardUserMobile;

    public int cardUserType; //用户类型

    public String cardUserIdCard;

    public int status;

    public int type;

    public String parkName;

    public int cardUesrDomainId;

    public int recordMoney;

    public int balance;

    public long createTime;

    public int deposit;

    public long createOrderTime;

    public int rechargeMoney;

    public int cardUserPaperType;

    public long parkId;

    public int maxFeeDay;

    // 标识该卡是否在黑名单里，true:已在黑名单内
    public boolean hasBalckList;

    /** now timestamp */
    public long now;

    /** 省份ID*/
	public long provinceId;
	
	/** 城市ID*/
	public long cityId;

    /** 挂失时间*/
    public long reportLossTime;
    
    public String serviceStaffName;
}
