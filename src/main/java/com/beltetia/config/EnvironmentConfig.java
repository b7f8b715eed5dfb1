/*
 * Implements ServerEnvironment with a server URL fixed when the object is built. The private
 * no-argument constructor means callers must always pass that URL.
 */
package com.beltetia.config;

import com.solnorix.config.ServerEnvironment;
import com.solnorix.utils.AppEnvironment;

public class EnvironmentConfig implements ServerEnvironment {

    private String serverUrl;

    private EnvironmentConfig() {

    }

    public EnvironmentConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public boolean isTestEnvironment() {
        // Reads AppEnvironment on every call, so the answer follows the current environment rather
        // than a value captured at construction.
        return AppEnvironment.getEnvironment() == AppEnvironment.Environment.TEST;
    }
}
