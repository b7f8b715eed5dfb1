/*
 * Mutable bean from CommonInfoProvider.getCommonInfo; strings default to null and networkType to
 * 0.
 */
package com.solnorix.http2.content.bean;

public final class CommonInfo {
    public String appId;
    public String channel;
    public String appVersion;
    public int networkType;
}
