/*
 * Holds a user's profile as plain public fields that can be mapped from JSON.
 */
package com.beltetia.client.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 个人资料
 */
public class UserInfoBean implements Serializable{
    /*用户头像地址*/
    public String picture;
    /*用户姓名*/
    public String name;
    /*手机号码*/
    public String mobile;
    /*用户系统id*/
    public String userId;
    /*组织结构id*/
    public String organizationId;
    public String id;
    /*用户名称*/
    public String username;
    /*所在组织机构名称*/
    public String organizationFullName;
    /*所在公司名称*/
    public String companyName;
    /*工号*/
    @SerializedName("serialNumber")
    public String workNo;
    /**
     * Gson reads this field from the JSON key "enable"; in the same way, workNo above is read from
     * "serialNumber" and not from its Java name.
     */
    @SerializedName("enable")
    public boolean enabled;

    public String status;

    public String source;

}
