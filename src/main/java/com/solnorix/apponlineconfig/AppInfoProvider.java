/*
 * AppOnlineConfig reads these to build its request: null strings, userId and domain code are left
 * out, while versionCode and regionId are always sent.
 */
package com.solnorix.apponlineconfig;

/**
 * 请求在线配置时由应用提供的信息
 */
public interface AppInfoProvider {

    String getAppStoreKey();

    String getVersionName();

    int getVersionCode();

    String getDeviceId();

    /**
     * null 表示未登录
     */
    Long getUserId();

    Integer getDomainCode();

    String getLatitude();

    String getLongitude();

    /**
     * 0 表示没有选择地区
     */
    long getRegionId();
}
