/*
 * Holds one nearby task order as Gson reads it from JSON. SerializedName maps keys whose names
 * differ from the fields: name to realName, headPicUrl to headUrl, and taskDescription to taskDes.
 * Serializable allows it to be written through Java serialization.
 */
package com.beltetia.client.activity.workbench.worktask.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StriveOrder implements Serializable {

    public static final int ORDER_WAITING_ACCEPT = 10;

    @SerializedName("taskId")
    public long taskId;
    @SerializedName("name")
    public String realName;
    @SerializedName("userName")
    public String userName;
    @SerializedName("headPicUrl")
    public String headUrl;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("taskName")
    public String taskName;
    @SerializedName("taskDescription")
    public String taskDes;
    @SerializedName("taskNo")
    public String taskNo;
    @SerializedName("distance")
    public double distance;
    @SerializedName("status")
    public int status;

    /**
     * Static, so callers can test a raw status without an instance. Only 10 returns true.
     */
    public static boolean canAcceptOrder(int status) {
        return status == ORDER_WAITING_ACCEPT;
    }
}
