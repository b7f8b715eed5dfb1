/*
 * Holds one attendance sign record as plain public fields. It is Serializable so it can be passed
 * whole, and SignRecordVo keeps a list of these.
 */
package com.beltetia.client.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:单条考勤资源
 */
public class AttendanceRecord implements Serializable {

    public String type;

    public boolean inRange;

    public String name;

    public long userId;

    /**
     * Gson reads this field from either the "username" or the "userName" JSON key, and writes it
     * back under "username".
     */
    @SerializedName(
            value = "username",
            alternate = {"userName"}
    )
    public String userName;

    public long signTime;

    public double lat;

    public double lng;

    public long locationId;

    public String address;

    public String tag;

    public boolean late;

    public String content;

    public long id;

}
