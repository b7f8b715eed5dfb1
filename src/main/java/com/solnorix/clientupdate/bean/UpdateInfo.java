/*
 * Holds one update description parsed from the server's JSON by Gson, plus local state that the
 * update flow fills in later. Several fields arrive under short keys given by @SerializedName. The
 * local state includes the APK path, the download id, the silent and upgrading flags, and the
 * installed version. Identity for equals and hashCode rests only on versionCode, url and md5, so
 * two instances describing the same package compare equal even when their local state differs.
 * Being Serializable lets the object be passed whole between components.
 */
package com.solnorix.clientupdate.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    /**
     * The shown checker flow does not take this from JSON; it overwrites it with the package name,
     * with each dot replaced by an underscore.
     */
    public String appId;

    public String url;

    /**
     * MD5 of the full package. The download manager compares it, ignoring case, with the
     * downloaded file's MD5, and it is also one of the three fields equals and hashCode use.
     */
    public String md5;

    public String log;

    /**
     * The download manager compares this with the downloaded file's length for exact equality, so
     * it must be the exact APK size in bytes.
     */
    @SerializedName("sz")
    public int packageSize;

    @SerializedName("vn")
    public String versionName;

    @SerializedName("vc")
    public int versionCode;

    /**
     * Kept as text; getUpdateTimeInMillis parses it as a number of milliseconds.
     */
    @SerializedName("ut")
    public String updateTime;

    @SerializedName("tp")
    public String type;

    @SerializedName("rq")
    public boolean required;

    @SerializedName("ad")
    public boolean autoDownload;

    public String apkFilePath;

    /**
     * Stays -1 until setDownloadId stores an id.
     */
    public long downloadId = -1;

    public boolean silent;

    /**
     * The update manager sets and clears this only when the passed info equals the held one; while
     * it is true, automatic checks are skipped.
     */
    public boolean isUpgrading;

    public int localVersionCode;
    public String localVersionName;
    public String reasonOfUnSupportPatch;
    public String localPath;

    /**
     * Filled from the JSON key patchVersion, not from a key matching the field name.
     */
    @SerializedName("patchVersion")
    public String patchAlgorithm;

    public String patchUrl;

    @SerializedName("patchmd5")
    public String patchMd5;

    public long patchSize;

    public String packageName;

    public boolean fullUpdate;

    public long enabledTime;

    public long receiveTime;

    public int receiveCount;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the stored text parsed as a long. If the text is null or not numeric, the exception
     * is printed and 0 is returned: "1700" gives 1700, while "abc" gives 0.
     */
    public long getUpdateTimeInMillis() {
        long timeStringToMillis = 0;

        try {
            return Long.parseLong(updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStringToMillis;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Hashes the concatenated text of versionCode, md5 and url, which are exactly the fields
     * equals compares, so equal objects hash alike; a null md5 or url contributes the text "null".
     */
    @Override
    public int hashCode() {
        return (versionCode + md5 + url).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof UpdateInfo)) {
            return false;
        }

        UpdateInfo updateInfo = (UpdateInfo) o;

        // TextUtils.equals treats two nulls as equal, so two infos that both lack a url or md5 can
        // still match.
        return updateInfo.versionCode == this.versionCode
                && TextUtils.equals(updateInfo.url, url)
                && TextUtils.equals(updateInfo.md5, md5);
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "appId='" + appId + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", log='" + log + '\'' +
                ", packageSize=" + packageSize +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", updateTime='" + updateTime + '\'' +
                ", type='" + type + '\'' +
                ", required=" + required +
                ", autoDownload=" + autoDownload +
                ", apkFilePath='" + apkFilePath + '\'' +
                ", downloadId=" + downloadId +
                ", silent=" + silent +
                ", isUpgrading=" + isUpgrading +
                ", localVersionCode=" + localVersionCode +
                ", localVersionName='" + localVersionName + '\'' +
                ", reasonOfUnSupportPatch='" + reasonOfUnSupportPatch + '\'' +
                ", localPath='" + localPath + '\'' +
                ", patchAlgorithm='" + patchAlgorithm + '\'' +
                ", patchUrl='" + patchUrl + '\'' +
                ", patchMd5='" + patchMd5 + '\'' +
                ", patchSize=" + patchSize +
                ", packageName='" + packageName + '\'' +
                ", fullUpdate=" + fullUpdate +
                ", enabledTime=" + enabledTime +
                ", receiveTime=" + receiveTime +
                ", receiveCount=" + receiveCount +
                '}';
    }
}
