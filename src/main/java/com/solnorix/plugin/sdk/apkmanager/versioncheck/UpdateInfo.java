package com.solnorix.plugin.sdk.apkmanager.versioncheck;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @desc 升级接口返回：插件的新版本及其下载地址<br>
 */
public class UpdateInfo implements Serializable {
    @SerializedName("pn")
    public String packageName;
    @SerializedName("vn")
    public String versionName;
    @SerializedName("vc")
    public int versionCode;
    /**
     * Version name of the installed plugin the update was asked for.
     */
    @SerializedName("lvn")
    public String localVersionName;
    @SerializedName("url")
    public String downloadUrl;
    @SerializedName("size")
    public long fileSize;
    /**
     * Hex md5 of the apk; empty when the server gives none.
     */
    @SerializedName("md5")
    public String md5;
    /**
     * 强制升级
     */
    @SerializedName("force")
    public boolean required;
    /**
     * The whole apk is downloaded (no patch).
     */
    @SerializedName("full")
    public boolean fullUpdate;
    /**
     * Why no patch is offered, for a full update.
     */
    @SerializedName("reason")
    public String reasonOfUnSupportPatch;

    @Override
    public String toString() {
        return "UpdateInfo{" + packageName + ", " + localVersionName + " -> " + versionName + "(" + versionCode + ")"
                + ", url='" + downloadUrl + "', size=" + fileSize + ", required=" + required + "}";
    }
}
