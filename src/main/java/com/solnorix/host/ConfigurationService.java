package com.solnorix.host;

/**
 * Host settings that plugins read.
 */
public interface ConfigurationService {

    PluginWalletEnv getPluginWalletEnv();

    /**
     * @return class name of the host's login activity
     */
    String getLoginActivity();

    /**
     * Environment of the wallet plugin's back end.
     */
    enum PluginWalletEnv {
        DEV, TEST, PRO
    }
}
