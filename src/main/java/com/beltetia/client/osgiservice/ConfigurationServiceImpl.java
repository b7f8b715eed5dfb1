/*
 * Answers plugin environment queries through the remote ConfigurationService. It gives the wallet
 * environment from HostProvider's non-production flag, the host environment from the app_env
 * string resource, and the login screen as AdminLoginActivity's class name.
 */
package com.beltetia.client.osgiservice;

import com.solnorix.host.ConfigurationService;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.AppContext;
import com.beltetia.client.R;
import com.beltetia.client.login.activity.AdminLoginActivity;

@PhantomService(name = "com.solnorix.host.ConfigurationService", version = 1)
public class ConfigurationServiceImpl implements ConfigurationService {

    @RemoteMethod(name = "getPluginWalletEnv")
    @Override
    public PluginWalletEnv getPluginWalletEnv() {
        return HostProvider.isNonProduction ? PluginWalletEnv.DEV : PluginWalletEnv.PRO;
    }

    @RemoteMethod(name = "getHostEnv")
    public PluginWalletEnv getHostEnv() {
        try {
            // The resource text must match a PluginWalletEnv constant name exactly; an unknown
            // value, a missing resource or any other exception yields PRO.
            return PluginWalletEnv.valueOf(AppContext.getContext().getString(R.string.app_env));
        } catch (Exception e) {
            return PluginWalletEnv.PRO;
        }
    }

    @RemoteMethod(name = "isShQaEnv")
    public boolean isShQaEnv() {
        return false;
    }


    @RemoteMethod(name = "getLoginActivity")
    @Override
    public String getLoginActivity() {
       return AdminLoginActivity.class.getName();
    }
}
