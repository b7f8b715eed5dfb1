/*
 * Holds the attendance policy returned for one user: the server time, the work time, whether the
 * day is a workday, the valid range, the auto-location rate, and the sign-in and sign-out times
 * with their states. Every field is public and also has accessors, so direct access and the
 * getters and setters read and write the same values. The states reuse SignResult.AttendanceState.
 */
package com.beltetia.client.bean;

import java.io.Serializable;

/**
 * Description:任务策略返回实体
 */

public class NewAttendanceTactic implements Serializable {

    //用户id
    public long userId;

    //当前时间
    public long serverTime;

    //上班时间
    public String workTime;

    //是否工作日
    public boolean isWorkday;

    //有效范围
    public int effectiveRang;

    //自动定位频率
    public int autoLocationRate;


    //签到时间和签退时间
    public long signInTime;
    /**
     * Like signInTime, this is 0 until it is set, because long fields default to 0.
     */
    public long signOutTime;

    //签到和签退的状态
    public SignResult.AttendanceState signInState;
    /**
     * Enum fields default to null, so both states are null until they are set.
     */
    public SignResult.AttendanceState signOutState;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    /**
     * The getter has the same name as the field, but callers write isWorkday() to call it.
     */
    public boolean isWorkday() {
        return isWorkday;
    }

    /**
     * setWorkday and setIsWorkday both write isWorkday, so either name updates the same field.
     */
    public void setWorkday(boolean workday) {
        isWorkday = workday;
    }

    public void setIsWorkday(boolean mIsWorkday) {
        this.isWorkday = mIsWorkday;
    }

    /**
     * Returns the stored value unchanged; no unit is applied or checked here.
     */
    public int getEffectiveRang() {
        return effectiveRang;
    }

    public void setEffectiveRang(int effectiveRang) {
        this.effectiveRang = effectiveRang;
    }

    public int getAutoLocationRate() {
        return autoLocationRate;
    }

    public void setAutoLocationRate(int autoLocationRate) {
        this.autoLocationRate = autoLocationRate;
    }

    public long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(long signInTime) {
        this.signInTime = signInTime;
    }

    public long getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(long signOutTime) {
        this.signOutTime = signOutTime;
    }

    /**
     * May return null when no state has been set; call getName only after a null check.
     */
    public SignResult.AttendanceState getSignInState() {
        return signInState;
    }

    public void setSignInState(SignResult.AttendanceState signInState) {
        this.signInState = signInState;
    }

    public SignResult.AttendanceState getSignOutState() {
        return signOutState;
    }

    public void setSignOutState(SignResult.AttendanceState signOutState) {
        this.signOutState = signOutState;
    }
}
