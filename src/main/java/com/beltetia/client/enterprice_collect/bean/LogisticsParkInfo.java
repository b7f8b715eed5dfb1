/*
 * Holds one logistics park record as a plain mutable bean: identity and name, the opening user,
 * contact details, province, city and county ids with an address, creator and maintainer details,
 * several consignor counts, a distance and a nested set of image references. Every field is
 * private and has a getter and setter that store and return the value as given, with no validation
 * or copying. The class and its nested ImagesEntity both implement Serializable, so a whole
 * instance, images included, is written as one object graph. LogisticsParkInfoTask names this
 * class as the result type of its park-detail request.
 */
package com.beltetia.client.enterprice_collect.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 园区对应的业务实体
 */
public class LogisticsParkInfo implements Serializable {

    private long mId;
    private String mName;
    private long mOpenUserId;
    private String mOpenUserIdcard;
    private String mOpenUserName;
    private String mContactMobile;
    private String mContactPhone;
    private String mContactName;
    private long mProvinceId;
    private long mCityId;
    private long mCountyId;
    private String mAddress;
    /**
     * Kept as a raw int; nothing here limits it to a fixed set of values, so any integer passed to
     * setSymbiosis is stored.
     */
    private int mSymbiosis;
    /**
     * The creator id is a String while the open-user and maintainer ids are long, so the two kinds
     * of user id cannot be compared without converting one of them.
     */
    private String mCreateId;
    private String mCreateName;
    private String mCreateWorkNo;
    private String mBusinessType;
    private String mDesc;
    /**
     * Null until setImages is called with an instance, so callers must check it before reading any
     * image field.
     */
    private ImagesEntity mImages;
    private long mMaintainUserId;
    private String mMaintainUserName;
    private String mMaintainUserWorkNo;
    /**
     * The consignor counts are independent ints; no setter checks that the registered,
     * unregistered or other counts add up to the total, so whoever fills them in must keep them
     * consistent.
     */
    private int mTotalConsignorNum;
    private int mRegistedConsignorNum;
    private int mUnregistConsignorNum;
    private int mSpecLineConsignorNum;
    private int mInfoDeptConsignorNum;

    private float mDistance;//距离

    //1:暂无合作 2:合作园区
    public final static int ZAN_WU_HE_ZUO = 1;
    /**
     * These constants are plain ints, and nothing in this class ties them to any field; comparing
     * a field against them is left to callers.
     */
    public final static int HE_ZUO_YUAN_QU = 2;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getOpenUserId() {
        return mOpenUserId;
    }

    public void setOpenUserId(long openUserId) {
        mOpenUserId = openUserId;
    }

    public String getOpenUserIdcard() {
        return mOpenUserIdcard;
    }

    public void setOpenUserIdcard(String openUserIdcard) {
        mOpenUserIdcard = openUserIdcard;
    }

    public String getOpenUserName() {
        return mOpenUserName;
    }

    public void setOpenUserName(String openUserName) {
        mOpenUserName = openUserName;
    }

    public String getContactMobile() {
        return mContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        mContactMobile = contactMobile;
    }

    public String getContactPhone() {
        return mContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        mContactPhone = contactPhone;
    }

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public long getProvinceId() {
        return mProvinceId;
    }

    public void setProvinceId(long provinceId) {
        mProvinceId = provinceId;
    }

    public long getCityId() {
        return mCityId;
    }

    public void setCityId(long cityId) {
        mCityId = cityId;
    }

    public long getCountyId() {
        return mCountyId;
    }

    public void setCountyId(long countyId) {
        mCountyId = countyId;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public int getSymbiosis() {
        return mSymbiosis;
    }

    public void setSymbiosis(int symbiosis) {
        mSymbiosis = symbiosis;
    }

    public String getCreateId() {
        return mCreateId;
    }

    public void setCreateId(String createId) {
        mCreateId = createId;
    }

    public String getCreateName() {
        return mCreateName;
    }

    public void setCreateName(String createName) {
        mCreateName = createName;
    }

    public String getCreateWorkNo() {
        return mCreateWorkNo;
    }

    public void setCreateWorkNo(String createWorkNo) {
        mCreateWorkNo = createWorkNo;
    }

    public String getBusinessType() {
        return mBusinessType;
    }

    public void setBusinessType(String businessType) {
        mBusinessType = businessType;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    /**
     * Returns the stored ImagesEntity itself, so changing it through its setters also changes this
     * park record.
     */
    public ImagesEntity getImages() {
        return mImages;
    }

    public void setImages(ImagesEntity images) {
        mImages = images;
    }

    public long getMaintainUserId() {
        return mMaintainUserId;
    }

    public void setMaintainUserId(long maintainUserId) {
        mMaintainUserId = maintainUserId;
    }

    public String getMaintainUserName() {
        return mMaintainUserName;
    }

    public void setMaintainUserName(String maintainUserName) {
        mMaintainUserName = maintainUserName;
    }

    public String getMaintainUserWorkNo() {
        return mMaintainUserWorkNo;
    }

    public void setMaintainUserWorkNo(String maintainUserWorkNo) {
        mMaintainUserWorkNo = maintainUserWorkNo;
    }

    public int getTotalConsignorNum() {
        return mTotalConsignorNum;
    }

    public void setTotalConsignorNum(int totalConsignorNum) {
        mTotalConsignorNum = totalConsignorNum;
    }

    public int getRegistedConsignorNum() {
        return mRegistedConsignorNum;
    }

    public void setRegistedConsignorNum(int registedConsignorNum) {
        mRegistedConsignorNum = registedConsignorNum;
    }

    public int getUnregistConsignorNum() {
        return mUnregistConsignorNum;
    }

    public void setUnregistConsignorNum(int unregistConsignorNum) {
        mUnregistConsignorNum = unregistConsignorNum;
    }

    public int getSpecLineConsignorNum() {
        return mSpecLineConsignorNum;
    }

    public void setSpecLineConsignorNum(int specLineConsignorNum) {
        mSpecLineConsignorNum = specLineConsignorNum;
    }

    public int getInfoDeptConsignorNum() {
        return mInfoDeptConsignorNum;
    }

    public void setInfoDeptConsignorNum(int infoDeptConsignorNum) {
        mInfoDeptConsignorNum = infoDeptConsignorNum;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    /**
     * Must stay Serializable because the outer class is Serializable and holds an instance in
     * mImages. A type that is not serializable here would make Java serialization of a park record
     * with images fail with NotSerializableException.
     */
    public static class ImagesEntity implements Serializable{

        @SerializedName("1")
        private String mParkImgHome;

        @SerializedName("2")
        private String mParkImgBillboard;

        @SerializedName("3")
        private String mParkImgInside;

        @SerializedName("21")
        private String mParkImgLicense;

        @SerializedName("22")
        private String mParkImgId;

        @SerializedName("23")
        private String mParkImgHead;

        public String getParkImgHome() {
            return mParkImgHome;
        }

        public void setParkImgHome(String parkImgHome) {
            mParkImgHome = parkImgHome;
        }

        public String getParkImgBillboard() {
            return mParkImgBillboard;
        }

        public void setParkImgBillboard(String parkImgBillboard) {
            mParkImgBillboard = parkImgBillboard;
        }

        public String getParkImgInside() {
            return mParkImgInside;
        }

        public void setParkImgInside(String parkImgInside) {
            mParkImgInside = parkImgInside;
        }

        public String getParkImgLicense() {
            return mParkImgLicense;
        }

        public void setParkImgLicense(String parkImgLicense) {
            mParkImgLicense = parkImgLicense;
        }

        public String getParkImgId() {
            return mParkImgId;
        }

        public void setParkImgId(String parkImgId) {
            mParkImgId = parkImgId;
        }

        public String getParkImgHead() {
            return mParkImgHead;
        }

        public void setParkImgHead(String parkImgHead) {
            mParkImgHead = parkImgHead;
        }
    }
}
