package com.solnorix.plugin.sdk.apkmanager.versioncheck;

/**
 * One plugin and the host facts sent with update and status checks.
 */
public class AppInfo {
    public String packageName;
    public String versionName;
    public int versionCode;

    public String parentAppKey;
    public int parentVersionCode;
    public String parentVersionName;
    public int buildVersionCode;
    public String buildVersionName;
    public int domainId;
    public long uid;
    public String model;
    public String channel;
    public String longitude;
    public String latitude;
    public long regionId;
    /**
     * Epoch ms of the plugin's last start, 0 when unknown.
     */
    public long lastTimeUsed;
    public int launchCountInLastWeek;
    public int activeDayCountInLastWeek;
}
