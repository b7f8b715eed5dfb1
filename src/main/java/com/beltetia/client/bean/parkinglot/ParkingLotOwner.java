/*
 * Holds the owner account of parking lots, filled through setters and turned by
 * ParamsBuilder.build into the map of the add or update request. userId marks an existing account:
 * build includes it only when positive. Every other field is sent every time, so code goes along
 * even for an existing owner, as null when not set.
 */
package com.beltetia.client.bean.parkinglot;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The owner account of parking lots, sent by {@link ParamsBuilder}. code is the verify code of
 * a new account.
 */
public class ParkingLotOwner implements Serializable {
    public long userId;
    public String userName;
    public String contactPerson;
    public String mobile;
    public String code;
    public String companyName;
    public String icNo;
    public String address;
    /**
     * pId, cId and ctId are sent under those same key names, as primitive longs that are 0 when
     * never set.
     */
    public long pId;
    public long cId;
    public long ctId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIcNo() {
        return icNo;
    }

    public void setIcNo(String icNo) {
        this.icNo = icNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The accessors of pId and cId keep the lowercase letter of the field (getpId, setcId), while
     * ctId uses getCtId and setCtId.
     */
    public long getpId() {
        return pId;
    }

    public long getcId() {
        return cId;
    }

    public long getCtId() {
        return ctId;
    }

    public void setCtId(long ctId) {
        this.ctId = ctId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public void setcId(long cId) {
        this.cId = cId;
    }

    /**
     * Turns an owner into the request parameters of the add and update calls. The user id is
     * only sent once the owner has one.
     */
    public static class ParamsBuilder {

        /**
         * Builds a new HashMap on each call. Example: an owner with userId 0, mobile set and
         * everything else unset gives ten keys: no userId, pId, cId and ctId as 0, mobile with its
         * value and the other six strings as null.
         */
        public static Map<String, Object> build(ParkingLotOwner owner) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (owner.userId > 0) {
                params.put("userId", owner.userId);
            }
            params.put("userName", owner.userName);
            params.put("contactPerson", owner.contactPerson);
            params.put("mobile", owner.mobile);
            params.put("code", owner.code);
            params.put("companyName", owner.companyName);
            params.put("icNo", owner.icNo);
            params.put("address", owner.address);
            params.put("pId", owner.pId);
            params.put("cId", owner.cId);
            params.put("ctId", owner.ctId);
            return params;
        }
    }
}
