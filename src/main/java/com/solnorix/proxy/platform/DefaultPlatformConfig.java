/*
 * Base platform config that fixes the type at 1; subclasses supply the version, as the fallback in
 * PlatformConfigManager does.
 */
package com.solnorix.proxy.platform;

public abstract class DefaultPlatformConfig extends PlatformConfig {

    @Override
    public int getType() {
        return 1;
    }
}
