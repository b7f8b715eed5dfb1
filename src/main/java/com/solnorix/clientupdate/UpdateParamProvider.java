package com.solnorix.clientupdate;

/**
 * Supplies the host app's device, user and location values for update checks.
 */
public interface UpdateParamProvider {

    String getDeviceId();

    /**
     * @return the signed-in user's id, or null without one
     */
    Long getUserId();

    String getExtra();

    Integer getDomainId();

    String getLatitude();

    String getLongitude();

    long getRegionId();
}
