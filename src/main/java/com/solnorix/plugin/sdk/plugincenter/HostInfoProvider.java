package com.solnorix.plugin.sdk.plugincenter;

import com.solnorix.plugin.sdk.apkmanager.versioncheck.ServiceInfo;

import java.util.List;
import java.util.Set;

/**
 * Host app facts sent with plugin update and status checks.
 */
public interface HostInfoProvider {

    String getChannel();

    /**
     * @return the signed-in user's id, or null
     */
    Long getUid();

    Integer getDomainId();

    String getLatitude();

    String getLongitude();

    String getParentAppKey();

    long getRegionId();

    /**
     * @return the host services plugins can use, with their versions
     */
    List<ServiceInfo> getUpdateRegions();

    Set<String> getUpdateTags();
}
