/*
 * Serializable holder of search filters: display names of the chosen vehicle type and length, list
 * positions, load, several long ids, and departure and destination city ids kept as strings. Apart
 * from mCarload, which starts at 0, each numeric field starts at -1, and the city id strings start
 * as the text "-1", so -1 is the unset marker readers must test for. The name strings start empty.
 * The class holds only plain getters and setters, with no validation or cross-field checks.
 */
package com.beltetia.client.mileagecalculation.model;

import java.io.Serializable;

/**
 * 用于搜索的查询参数
 */
public class MsgSearchParam implements Serializable {
    /**
     * Initial value of mStatus, equal to the -1 used as the unset marker for the other fields.
     */
    public static final int DEFAULT = -1;
    /**
     * 当前车型
     */
    public String mCurrentTypeName = "";
    public String mCurrentLengthName = "";
    public String mLengthPositionArr = "";
    /**
     * Unlike the other numeric fields this starts at 0, so its unset value is 0 rather than -1.
     */
    public int mCarload = 0;
    public int mCountPosition = -1;
    public int mIntervalPosition = -1;

    private long mPid = -1;
    private long mCid = -1;

    private long mTcntid = -1;
    private long mFpid = -1;
    private long mFcid = -1;
    private long mFcntid = -1;
    private int mType = -1;
    private int mLength = -1;
    private int mTypePosition = -1;
    private int mLengthPosition = -1;//当前的

    /**
     * Initialised to the string "-1" rather than null, so the getters return non-null text unless
     * a caller sets null.
     */
    private String mFromCityIds = String.valueOf(-1);
    private String mToCityIds = String.valueOf(-1);

    // 搜索状态
    private int mStatus = DEFAULT;

    public long getFpid() {
        return mFpid;
    }

    public void setFpid(long fpid) {
        mFpid = fpid;
    }

    public long getTcntid() {
        return mTcntid;
    }

    public void setTcntid(long tcntid) {
        mTcntid = tcntid;
    }

    public long getFcntid() {
        return mFcntid;
    }

    public void setFcntid(long fcntid) {
        mFcntid = fcntid;
    }

    public long getFcid() {
        return mFcid;
    }

    public void setFcid(long fcid) {
        mFcid = fcid;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getPid() {
        return mPid;
    }

    public void setPid(long pid) {
        mPid = pid;
    }

    public long getCid() {
        return mCid;
    }

    public void setCid(long cid) {
        mCid = cid;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public int getLengthPosition() {
        return mLengthPosition;
    }

    public void setLengthPosition(int lengthPosition) {
        mLengthPosition = lengthPosition;
    }

    public int getTypePosition() {
        return mTypePosition;
    }

    public void setTypePosition(int typePosition) {
        mTypePosition = typePosition;
    }

    public String getFromCityIds() {
        return mFromCityIds;
    }

    public void setFromCityIds(String fromCityIds) {
        this.mFromCityIds = fromCityIds;
    }

    public String getToCityIds() {
        return mToCityIds;
    }

    public void setToCityIds(String toCityIds) {
        this.mToCityIds = toCityIds;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * No range check: any int is stored, including values other than DEFAULT.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }
}
