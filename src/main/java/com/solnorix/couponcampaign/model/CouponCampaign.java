/*
 * One coupon campaign as a bean; receiptMaxCount is the only field with a setter, so it is the
 * only value that can change after the object is filled. getPriceForDisplay turns the amount in
 * fen into yuan text.
 */
package com.solnorix.couponcampaign.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * 一个发券活动
 */
public class CouponCampaign implements Serializable {
    private int id;
    private String name;
    //券面额(分)
    private long price;
    //使用场景
    private int couponUseScene;
    //当前用户还能领取的张数
    private int receiptMaxCount;
    private String desc;
    //券的过期时间(毫秒)
    private long couponOutTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    /**
     * 以元显示的面额，例如 1250 分显示为 "12.50"
     */
    public String getPriceForDisplay() {
        // Locale.ENGLISH forces a dot as decimal mark; e.g. 5 fen gives "0.05".
        return String.format(Locale.ENGLISH, "%.2f", price / 100.0);
    }

    public int getCouponUseScene() {
        return couponUseScene;
    }

    public int getReceiptMaxCount() {
        return receiptMaxCount;
    }

    public void setReceiptMaxCount(int receiptMaxCount) {
        // Stored as given, with no lower bound check.
        this.receiptMaxCount = receiptMaxCount;
    }

    public String getDesc() {
        return desc;
    }

    public long getCouponOutTime() {
        return couponOutTime;
    }
}
