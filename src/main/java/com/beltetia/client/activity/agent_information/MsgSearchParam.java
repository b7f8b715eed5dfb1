/*
 * Holds one search or publish request as mutable serializable state: origin and destination region
 * ids, vehicle type and length ids with their grid positions, city id strings, and extra selection
 * fields that the selector views write directly. Each id and position starts at -1, the city id
 * strings at "-1", the names and length list empty, and mCarload at 0.
 */
package com.beltetia.client.activity.agent_information;

import java.io.Serializable;

public class MsgSearchParam implements Serializable {
    /**
     * An int, widened to -1L when assigned to the long id fields.
     */
    public static final int DEFAULT = -1;
    private long mPid = DEFAULT;
    private long mCid = DEFAULT;
    private long mTcntid = DEFAULT;

    private long mFpid = DEFAULT;
    private long mFcid = DEFAULT;
    private long mFcntid = DEFAULT;

    private int mType = DEFAULT;
    private int mLength = DEFAULT;

    /**
     * Grid indexes of the chosen type and length, kept apart from the ids in mType and mLength.
     */
    private int mTypePosition = DEFAULT;
    private int mLengthPosition = DEFAULT;

    private String mFromCityIds = String.valueOf(DEFAULT);
    private String mToCityIds = String.valueOf(DEFAULT);

    public String mCurrentTypeName = "";
    public String mCurrentLengthName = "";
    /**
     * Comma-separated length grid positions such as "2,5"; "0" alone when the first item is
     * chosen, and empty when nothing is selected.
     */
    public String mLengthPositionArr = "";
    public int mCarload = 0;
    /**
     * Grid positions of the republish count and interval; -1 is also the value the no-republish
     * button writes back before notifying.
     */
    public int mCountPosition = -1;
    public int mIntervalPosition = -1;
    private int mStatus = -1;

    public long getFpid() {
        return mFpid;
    }

    public void setFpid(long fpid) {
        this.mFpid = fpid;
    }

    public long getTcntid() {
        return mTcntid;
    }

    public void setTcntid(long tcntid) {
        this.mTcntid = tcntid;
    }

    public long getFcntid() {
        return mFcntid;
    }

    public void setFcntid(long fcntid) {
        this.mFcntid = fcntid;
    }

    public long getFcid() {
        return mFcid;
    }

    public void setFcid(long fcid) {
        this.mFcid = fcid;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public long getPid() {
        return mPid;
    }

    public void setPid(long pid) {
        this.mPid = pid;
    }

    public long getCid() {
        return mCid;
    }

    public void setCid(long cid) {
        this.mCid = cid;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        this.mLength = length;
    }

    public int getLengthPosition() {
        return mLengthPosition;
    }

    public void setLengthPosition(int lengthPosition) {
        this.mLengthPosition = lengthPosition;
    }

    public int getTypePosition() {
        return mTypePosition;
    }

    public void setTypePosition(int typePosition) {
        this.mTypePosition = typePosition;
    }

    /**
     * @return the fromCityIds
     */
    public String getFromCityIds() {
        return mFromCityIds;
    }

    /**
     * @param fromCityIds the fromCityIds to set
     */
    public void setFromCityIds(String fromCityIds) {
        this.mFromCityIds = fromCityIds;
    }

    /**
     * @return the toCityIds
     */
    public String getToCityIds() {
        return mToCityIds;
    }

    /**
     * @param toCityIds the toCityIds to set
     */
    public void setToCityIds(String toCityIds) {
        this.mToCityIds = toCityIds;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
