/*
 * Mutable bean returned by CommonInfoProvider.getAppInfo; fields start null.
 */
package com.solnorix.http2.content.bean;

public final class AppInfo2 {
    public String packageName;
    public String buildNumber;
    public String versionName;
}
