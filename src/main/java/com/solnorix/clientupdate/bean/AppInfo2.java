/*
 * Plain data holder for the installed app's identity, version, signature, channel and user and
 * location values; UpdateFetcher.buildAppInfo fills it and passes it to UpdateChecker.checkUpdate.
 * It has no logic beyond getters and setters, and numeric fields keep their default 0 when nothing
 * sets them.
 */
package com.solnorix.clientupdate.bean;

/**
 * The installed app as described to the update server.
 */
public class AppInfo2 {
    private String packageName;
    private String localPath;
    private String keyStore;
    private String md5;
    private String appKey;
    /**
     * Set from the installed package's version code; buildAppInfo copies the same value into
     * buildVersionCode, so the two match for objects built there.
     */
    private int versionCode;
    private String versionName;
    private int buildVersionCode;
    private String buildVersionName;
    /**
     * Taken from the param provider's domain id, widened from Integer; stays 0 when the provider
     * is absent or returns null.
     */
    private long did;
    /**
     * Stays 0 when no user is signed in, since a null user id from the provider is skipped rather
     * than unboxed.
     */
    private long uid;
    private String channel;
    /**
     * Longitude and latitude are kept as the text the provider returns, without parsing, and may
     * be null.
     */
    private String lng;
    private String lat;
    /**
     * Comes straight from the provider's primitive value, so it has no null case; without a
     * provider it is 0.
     */
    private long regionId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Path of the installed package file
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * MD5 of the signing certificate
     */
    public String getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(String keyStore) {
        this.keyStore = keyStore;
    }

    /**
     * MD5 of the installed package file
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getBuildVersionCode() {
        return buildVersionCode;
    }

    public void setBuildVersionCode(int buildVersionCode) {
        this.buildVersionCode = buildVersionCode;
    }

    public String getBuildVersionName() {
        return buildVersionName;
    }

    public void setBuildVersionName(String buildVersionName) {
        this.buildVersionName = buildVersionName;
    }

    /**
     * Domain id
     */
    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    @Override
    public String toString() {
        // Prints only identity and routing fields; localPath, keyStore, md5, the build version
        // fields and the coordinates are left out of the text.
        return "AppInfo2{packageName='" + packageName + "', versionCode=" + versionCode + ", versionName='"
                + versionName + "', appKey='" + appKey + "', did=" + did + ", uid=" + uid + ", channel='" + channel
                + "', regionId=" + regionId + "}";
    }
}
