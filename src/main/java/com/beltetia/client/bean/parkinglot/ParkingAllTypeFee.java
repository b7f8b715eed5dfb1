/*
 * Serializable bean for one fee configuration of a parking lot: vehicle lengths, day and hour
 * prices, service discounts, free time windows and rule flags. Fields are public and can also be
 * reached through plain getters and setters. The nested FeeConverter reads them through those
 * getters and flattens them into a String-keyed map whose keys spell the field names. Empty
 * strings are dropped, but numbers are always written.
 */
package com.beltetia.client.bean.parkinglot;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParkingAllTypeFee implements Serializable {
    public long id;// 服务器存在id
    public long parkingId;// 停车场id
    public String feeName;// 收费类型
    /**
     * A string, not a number; toMap leaves it out when it is null or empty.
     */
    public String vehicleLens;// 收费车辆长度
    public float dayPrice; // 包天价格
    public int discount;// 包月是否有优惠
    public int phoneRequired;
    public float gasDiscount;// 加油优惠
    public float maintenanceDiscount;// 维修优惠
    public float hotelDiscount;// 住宿优惠
    public float towingDiscount;// 拖钩优惠
    public float freightDiscount;// 货运优惠
    public float restaurantDiscount;// 餐馆优惠
    public long nextDayTime;// 入库时间到第二天的时间
    public int customFeeEnable; //费用类型是否启用(0:停用，1:启用)
    public String description; //费用描述
    public int feeRuleType;
    public String newFeeName;
    public long freeStartTime; // 免费时段起始时间
    public long freeEndTime; // 免费时段结束时间
    public float hourPrice; // 时租价格（元/小时）
    public int minutesDay;
    public int freeMinutes; // 免费时长（分钟）
    public int halfDay; // 半日（小时）

    /**
     * All fields start at Java defaults, 0 for numbers and null for strings, which toMap then
     * writes as zero or skips.
     */
    public ParkingAllTypeFee() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParkingId() {
        return parkingId;
    }

    public void setParkingId(long parkingId) {
        this.parkingId = parkingId;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public int getCustomFeeEnable() {
        return customFeeEnable;
    }

    public void setCustomFeeEnable(int customFeeEnable) {
        this.customFeeEnable = customFeeEnable;
    }

    public String getVehicleLens() {
        return vehicleLens;
    }

    public void setVehicleLens(String vehicleLens) {
        this.vehicleLens = vehicleLens;
    }

    public float getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(float dayPrice) {
        this.dayPrice = dayPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getPhoneRequired() {
        return phoneRequired;
    }

    public void setPhoneRequired(int phoneRequired) {
        this.phoneRequired = phoneRequired;
    }

    public float getGasDiscount() {
        return gasDiscount;
    }

    public void setGasDiscount(float gasDiscount) {
        this.gasDiscount = gasDiscount;
    }

    public float getMaintenanceDiscount() {
        return maintenanceDiscount;
    }

    public void setMaintenanceDiscount(float maintenanceDiscount) {
        this.maintenanceDiscount = maintenanceDiscount;
    }

    public float getHotelDiscount() {
        return hotelDiscount;
    }

    public void setHotelDiscount(float hotelDiscount) {
        this.hotelDiscount = hotelDiscount;
    }

    public float getTowingDiscount() {
        return towingDiscount;
    }

    public void setTowingDiscount(float towingDiscount) {
        this.towingDiscount = towingDiscount;
    }

    public float getFreightDiscount() {
        return freightDiscount;
    }

    public void setFreightDiscount(float freightDiscount) {
        this.freightDiscount = freightDiscount;
    }

    public float getRestaurantDiscount() {
        return restaurantDiscount;
    }

    public void setRestaurantDiscount(float restaurantDiscount) {
        this.restaurantDiscount = restaurantDiscount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewFeeName() {
        return newFeeName;
    }

    public void setNewFeeName(String newFeeName) {
        this.newFeeName = newFeeName;
    }

    public int getFeeRuleType() {
        return feeRuleType;
    }

    public void setFeeRuleType(int feeRuleType) {
        this.feeRuleType = feeRuleType;
    }

    public long getNextDayTime() {
        return nextDayTime;
    }

    public void setNextDayTime(long nextDayTime) {
        this.nextDayTime = nextDayTime;
    }

    public long getFreeStartTime() {
        return freeStartTime;
    }

    public void setFreeStartTime(long freeStartTime) {
        this.freeStartTime = freeStartTime;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public float getHourPrice() {
        return hourPrice;
    }

    public void setHourPrice(float hourPrice) {
        this.hourPrice = hourPrice;
    }

    public int getMinutesDay() {
        return minutesDay;
    }

    public void setMinutesDay(int minutesDay) {
        this.minutesDay = minutesDay;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(int freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public int getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(int halfDay) {
        this.halfDay = halfDay;
    }

    /**
     * Stateless helper that holds only the static toMap method, so it is never instantiated.
     */
    public static class FeeConverter {
        /**
         * Builds a new HashMap on each call from the fee's getters. fee must not be null, because
         * the first getter call would throw NullPointerException. Primitives are boxed: id,
         * parkingId and the three time fields become Long; dayPrice, hourPrice and the six service
         * discounts become Float; discount, phoneRequired, minutesDay, freeMinutes and halfDay
         * become Integer. Key order is not fixed. Fields with no put below, such as description,
         * customFeeEnable and feeRuleType, never reach the map.
         */
        public static Map<String, Object> toMap(ParkingAllTypeFee fee) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", fee.getId());
            map.put("parkingId", fee.getParkingId());

            // TextUtils.isEmpty is true for null or a zero-length string, so a feeName of ""
            // leaves no key, while a single space " " is still written.
            String feeName = fee.getFeeName();
            if (!TextUtils.isEmpty(feeName)) {
                map.put("feeName", feeName);
            }

            // Same rule as for feeName: a null newFeeName leaves no key, so readers must treat a
            // missing key and an empty name alike.
            String newFeeName = fee.getNewFeeName();
            if (!TextUtils.isEmpty(newFeeName)) {
                map.put("newFeeName", newFeeName);
            }

            String vehicleLens = fee.getVehicleLens();
            if (!TextUtils.isEmpty(vehicleLens)) {
                map.put("vehicleLens", vehicleLens);
            }

            // Numbers are written even when they are 0, so a map built from a new instance holds
            // dayPrice 0.0f and cannot tell an unset price from a free one.
            map.put("dayPrice", fee.getDayPrice());
            map.put("discount", fee.getDiscount());
            map.put("phoneRequired", fee.getPhoneRequired());
            map.put("gasDiscount", fee.getGasDiscount());
            map.put("maintenanceDiscount", fee.getMaintenanceDiscount());
            map.put("hotelDiscount", fee.getHotelDiscount());
            map.put("towingDiscount", fee.getTowingDiscount());
            map.put("freightDiscount", fee.getFreightDiscount());
            map.put("restaurantDiscount", fee.getRestaurantDiscount());
            // The three time values are copied as raw longs with no unit conversion; a
            // freeStartTime and freeEndTime of 0 both go out as 0L.
            map.put("nextDayTime", fee.getNextDayTime());
            map.put("freeStartTime", fee.getFreeStartTime());
            map.put("freeEndTime", fee.getFreeEndTime());
            map.put("hourPrice", fee.getHourPrice());
            map.put("minutesDay", fee.getMinutesDay());
            map.put("freeMinutes",fee.getFreeMinutes());
            map.put("halfDay", fee.getHalfDay());
            // The returned map belongs to the caller; later changes to fee do not reach it,
            // because it holds boxed copies of the numbers and the string references.
            return map;
        }
    }
}
