/*
 * Holds one freight vehicle's record together with its owner and driver details, and turns it into
 * a key-value map through generateParamMap. The fields are public and also mirrored by
 * getter/setter pairs, so both paths read and write the same state. generateParamMap reads the
 * fields at the moment it is called, so any setters must run before it. Serializable lets the
 * whole object pass through Java serialization.
 */
package com.beltetia.client.bean.feederuser;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 货车信息
 */
public class FeederVehicle implements Serializable {
    /**
     * The ids are primitive longs, so an unset id reads as 0 rather than null, and
     * generateParamMap sends that 0 as it is.
     */
    public long userId;
    public long comboId;
    public long vehicleId;
    /**
     * Stored as a raw int code; nothing in this class checks its range.
     */
    public int plateNumberColor;
    public String plateNumber;
    public String serviceEndTime;//服务结束时间
    public String gpsSerilNo;//GPS设备编号
    public String driverName;//车主姓名
    public String driverMobile;//车主手机号
    public String driverIcNo;//车主身份证号
    public String driverAddress;//车主所在地
    /**
     * A float keeps about seven significant digits, so 17.5 is held exactly but 9.6 is stored as
     * the nearest float, not exactly 9.6.
     */
    public float vehicleLength;//车辆长度，单位米
    public float weight;//载重量，单位吨
    public String boxStructure;//厢体结构
    public String owner;
    public String ownerMobile;
    /**
     * Lives only on the object: generateParamMap leaves it out, and it leaves out serviceEndTime
     * too.
     */
    public boolean hasBinding;

    /**
     * Builds a new HashMap on every call with fifteen entries, one per field of the same name,
     * skipping only serviceEndTime and hasBinding. Primitive fields are boxed (long to Long, int
     * to Integer, float to Float). Null strings go in as null values, which HashMap accepts, so
     * every key is present even when unset. The map is not tied to this object, so later field
     * changes do not show up in it.
     */
    public HashMap<String, Object> generateParamMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("comboId", comboId);
        map.put("plateNumber", plateNumber);
        map.put("plateNumberColor", plateNumberColor);
        map.put("vehicleLength", vehicleLength);
        map.put("weight", weight);
        map.put("boxStructure", boxStructure);
        map.put("vehicleId", vehicleId);
        map.put("gpsSerilNo", gpsSerilNo);
        map.put("driverName", driverName);
        map.put("driverMobile", driverMobile);
        map.put("driverIcNo", driverIcNo);
        map.put("driverAddress", driverAddress);
        map.put("owner", owner);
        map.put("ownerMobile", ownerMobile);
        return map;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getComboId() {
        return comboId;
    }

    public void setComboId(long comboId) {
        this.comboId = comboId;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getPlateNumberColor() {
        return plateNumberColor;
    }

    public void setPlateNumberColor(int plateNumberColor) {
        this.plateNumberColor = plateNumberColor;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getGpsSerilNo() {
        return gpsSerilNo;
    }

    public void setGpsSerilNo(String gpsSerilNo) {
        this.gpsSerilNo = gpsSerilNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getDriverIcNo() {
        return driverIcNo;
    }

    public void setDriverIcNo(String driverIcNo) {
        this.driverIcNo = driverIcNo;
    }

    public String getDriverAddress() {
        return driverAddress;
    }

    public void setDriverAddress(String driverAddress) {
        this.driverAddress = driverAddress;
    }

    public float getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleLength(float vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getBoxStructure() {
        return boxStructure;
    }

    public void setBoxStructure(String boxStructure) {
        this.boxStructure = boxStructure;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public boolean isHasBinding() {
        return hasBinding;
    }

    public void setHasBinding(boolean hasBinding) {
        this.hasBinding = hasBinding;
    }
}
