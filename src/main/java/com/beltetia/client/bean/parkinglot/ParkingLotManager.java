/*
 * Holds one manager account of a parking lot, edited through setters and flattened by
 * ParamConverter.toParams into the map that is sent for saving. Every field except id always goes
 * into the map; id is added only when positive, so the same converter serves both a new manager
 * and an existing one.
 */
package com.beltetia.client.bean.parkinglot;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A manager account of a parking lot, sent by {@link ParamConverter}.
 */
public class ParkingLotManager implements Serializable {
    public long id;
    /**
     * parkId and parkOwnerId are sent as given, so 0 goes in as 0 instead of being left out as id
     * would be.
     */
    public long parkId;
    public String parkName;
    public long parkOwnerId;
    public String contactPerson;
    public String mobile;
    public String userName;
    /**
     * passWord is put into the request map exactly as set, null included; nothing here transforms
     * it.
     */
    public String passWord;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParkId() {
        return parkId;
    }

    public void setParkId(long parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public long getParkOwnerId() {
        return parkOwnerId;
    }

    public void setParkOwnerId(long parkOwnerId) {
        this.parkOwnerId = parkOwnerId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Turns a manager into the request parameters of the add and modify calls. The id is only
     * sent once the manager has one.
     */
    public static class ParamConverter {

        /**
         * Returns a new HashMap on each call. Example: with id 0, parkId 5 and every other field
         * unset, it gives seven keys: parkId 5, parkOwnerId 0 and five null string entries.
         */
        public static Map<String, Object> toParams(ParkingLotManager manager) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (manager.id > 0) {
                params.put("id", manager.id);
            }
            params.put("parkId", manager.parkId);
            params.put("parkName", manager.parkName);
            params.put("parkOwnerId", manager.parkOwnerId);
            params.put("contactPerson", manager.contactPerson);
            params.put("mobile", manager.mobile);
            params.put("userName", manager.userName);
            params.put("passWord", manager.passWord);
            return params;
        }
    }
}
