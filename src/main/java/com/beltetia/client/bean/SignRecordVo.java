/*
 * Summarizes attendance for one principal: contact details, a count of managed users, the on-time,
 * late and unsigned counts, and the list of AttendanceRecord entries. Each field is public and
 * also has a getter and setter over the same storage.
 */
package com.beltetia.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部考勤记录
 */

public class SignRecordVo implements Serializable {

    public long principalId;

    public String getPrincipalMobile() {
        return principalMobile;
    }

    public void setPrincipalMobile(String principalMobile) {
        this.principalMobile = principalMobile;
    }

    /**
     * The fields are declared among the accessors, but that order has no effect on how they work.
     */
    public String principalMobile;
    public long getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(long principalId) {
        this.principalId = principalId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public int getManageUsersCount() {
        return manageUsersCount;
    }

    public void setManageUsersCount(int manageUsersCount) {
        this.manageUsersCount = manageUsersCount;
    }

    /**
     * The on-time, late and unsigned counts are stored independently; nothing here makes them add
     * up to manageUsersCount.
     */
    public int getUnLateUsersCount() {
        return unLateUsersCount;
    }

    public void setUnLateUsersCount(int unLateUsersCount) {
        this.unLateUsersCount = unLateUsersCount;
    }

    public int getLateUsersCount() {
        return lateUsersCount;
    }

    public void setLateUsersCount(int lateUsersCount) {
        this.lateUsersCount = lateUsersCount;
    }

    public int getUnSignedUsersCount() {
        return unSignedUsersCount;
    }

    public void setUnSignedUsersCount(int unSignedUsersCount) {
        this.unSignedUsersCount = unSignedUsersCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<AttendanceRecord> getSignRecords() {
        return signRecords;
    }

    /**
     * Stores the given reference, so a caller that later changes its list changes this object too.
     */
    public void setSignRecords(List<AttendanceRecord> signRecords) {
        this.signRecords = signRecords;
    }

    public String principalName;

    //管理用户数
    public int manageUsersCount;

    //正常数
    public int unLateUsersCount;

    //迟到数
    public int lateUsersCount;

    //尚未打卡数
    public int unSignedUsersCount;

    /**
     * Null until set, so getSignRecords then returns null rather than an empty list.
     */
    public List<AttendanceRecord> signRecords;

}
