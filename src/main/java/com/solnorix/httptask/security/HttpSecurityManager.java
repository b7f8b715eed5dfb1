package com.solnorix.httptask.security;

import com.solnorix.httptask.config.dispatch.DispatchConfig;
import com.solnorix.utils.LogUtil;

/**
 * Holds the app's DispatchConfig, created from the class given to setSecurityConfigClass.
 */
public final class HttpSecurityManager {
    private static final HttpSecurityManager INSTANCE = new HttpSecurityManager();

    private Class<? extends DispatchConfig> configClass;
    private DispatchConfig config;

    private HttpSecurityManager() {
    }

    public static HttpSecurityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSecurityConfigClass(Class<? extends DispatchConfig> configClass) {
        this.configClass = configClass;
        this.config = null;
    }

    /**
     * Null when no class is set or it can't be created (needs a public no-arg constructor).
     */
    public synchronized DispatchConfig getDispatchConfig() {
        if (config == null && configClass != null) {
            try {
                config = configClass.newInstance();
            } catch (Exception e) {
                LogUtil.logVerbose("HttpSecurityManager", e);
            }
        }
        return config;
    }
}
