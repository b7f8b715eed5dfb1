/*
 * Holds one information record as public fields, including route, cargo, vehicle, contact and
 * count data. It implements MS2MessageInterface through plain getters, and being Serializable
 * through that interface, it can be passed in a Bundle or Intent. Gson fills the fields by
 * matching JSON keys to field names; for the two annotated fields the key is given explicitly and
 * is the same as the name. Fields such as mobile, contactPerson and the click and call counts have
 * no getter and are read directly.
 */
package com.beltetia.client.activity.agent_information.ms2;

import com.google.gson.annotations.SerializedName;

/**
 * @description 信息实体类
 */
public class MS2Message implements MS2MessageInterface {
    public long id;
    public int domainId;
    public String from;
    public String to;
    public long fromId;
    public String toIds;
    public String content;
    public int state;
    public String cargoTypeName;
    public String vehicleLengthName;
    public String load;
    public long createTime;
    public int sendCount;
    public boolean mustWallet;
    public long originalMsgId;
    public int userSource;
    public String attachmentFolderUrl;
    public String highwayDistance;
    public String generalDistance;
    public long userId;
    public String userDisplayName;
    public long registerTime;
    public int idx;
    public String companyName;
    public String mobile;
    public String mobile1;
    public String contactPerson;
    public String doorplateNumber;
    public int securedTransaction;
    public String vehicleTypeName;
    public int topPrivilege;
    public long clickCount;
    public long callCount;
    public String intervalLoad;
    public String lessThanCarload;
    public String vehicleLengthNames;
    @SerializedName("vouchOrderCount")
    public int vouchOrderCount;
    @SerializedName("browseCount")
    public int browseCount;

    public long getId() {
        return id;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getFromId() {
        return fromId;
    }

    public String getToIds() {
        return toIds;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    public String getCargoTypeName() {
        return cargoTypeName;
    }

    public String getVehicleLengthName() {
        return vehicleLengthName;
    }

    public String getLoad() {
        return load;
    }

    public boolean isMustWallet() {
        return mustWallet;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSendCount() {
        return sendCount;
    }

    public String getAttachmentFolderUrl() {
        return attachmentFolderUrl;
    }

    public String getHighwayDistance() {
        return highwayDistance;
    }

    public String getGeneralDistance() {
        return generalDistance;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public int getIdx() {
        return idx;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The interface spells this method with a capital P while the field is doorplateNumber, so the
     * names differ only in case.
     */
    public String getDoorPlateNumber() {
        return doorplateNumber;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

}
