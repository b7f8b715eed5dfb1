/*
 * Serializable holder for what creating an order returns: payer and settlement UIDs, a cashier
 * URL, the trade number, creation time, trade source id and a memo.
 */
package com.beltetia.client.card.bean;

import java.io.Serializable;

/**
 *  创建订单接口返回结果DO
 */
public class CreateOrderResult implements Serializable {

    // 支付方UID
    public String buyerUID;
    // 结算方UID
    public String sellerUID;

    // 收银台地址
    public String cashierUrl;

    /**交易订单号*/
    public String tradeNo;

    public long createTime;

    /**交易来源Id*/
    public String tradeSourceId;

    /**
     * 描述信息
     */
    public String memo;

}
