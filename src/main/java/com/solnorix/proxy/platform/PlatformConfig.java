package com.solnorix.proxy.platform;

/**
 * The app's platform settings, created by PlatformConfigManager from the class set with
 * setConfigClass (needs a public no-arg constructor). A subclass gives either its version or its
 * client id; the other follows from it.
 */
public abstract class PlatformConfig implements PlatformInfo {
    /** client id used when a subclass gives neither */
    public static final int DEFAULT_CLIENT_ID = 1;

    /** set while getClientId asks getVersion, so the two defaults do not call each other forever */
    private final ThreadLocal<Boolean> resolvingClientId = new ThreadLocal<>();

    @Override
    public abstract int getType();

    @Override
    public int getVersion() {
        return getClientId();
    }

    @Override
    public int getClientId() {
        if (resolvingClientId.get() != null) {
            return DEFAULT_CLIENT_ID;
        }
        resolvingClientId.set(Boolean.TRUE);
        try {
            return getVersion();
        } finally {
            resolvingClientId.remove();
        }
    }
}
