/*
 * One coupon as a read-only bean: it has getters only, so its values are never changed through
 * this class. getPriceForDisplay turns the amount in fen into yuan text.
 */
package com.solnorix.couponcampaign.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * 一张优惠券
 */
public class Coupon implements Serializable {
    private long id;
    //所属活动
    private int actionineId;
    private String name;
    //面额(分)
    private long price;
    //使用场景
    private int couponUseScene;
    private int type;
    private int status;
    private String desc;
    //过期时间(毫秒)
    private long couponOutTime;

    public long getId() {
        return id;
    }

    public int getActionineId() {
        return actionineId;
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
        // Locale.ENGLISH keeps the decimal mark a dot whatever the device locale; dividing by
        // 100.0 gives a double, which %.2f rounds to two places.
        return String.format(Locale.ENGLISH, "%.2f", price / 100.0);
    }

    public int getCouponUseScene() {
        return couponUseScene;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public long getCouponOutTime() {
        return couponOutTime;
    }
}
