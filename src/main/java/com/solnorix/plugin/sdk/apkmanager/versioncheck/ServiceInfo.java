package com.solnorix.plugin.sdk.apkmanager.versioncheck;

import com.google.gson.annotations.SerializedName;

/**
 * A host service and its version, sent with update checks so the server offers plugins that fit.
 */
public class ServiceInfo {
    @SerializedName("sn")
    public String serviceName;
    @SerializedName("sv")
    public int serviceVersion;
}
