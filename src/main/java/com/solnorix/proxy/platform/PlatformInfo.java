package com.solnorix.proxy.platform;

/**
 * Identity of the client platform sent to the servers. The client id is the platform version and
 * the domain id the platform type, unless an implementation says otherwise.
 */
public interface PlatformInfo {
    int getType();

    int getVersion();

    default int getClientId() {
        return getVersion();
    }

    default int getDomainId() {
        return getType();
    }

    default int getPlatformId() {
        return getClientId();
    }
}
