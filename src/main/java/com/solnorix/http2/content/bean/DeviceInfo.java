/*
 * Mutable bean from CommonInfoProvider.getDeviceInfo; both fields default to null.
 */
package com.solnorix.http2.content.bean;

public final class DeviceInfo {
    public String deviceId;
    public String model;
}
