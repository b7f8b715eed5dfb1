/*
 * Exposes the current user's contact name and mobile to plugins as the remote AgentService,
 * reading both from the UserHelper singleton on each call.
 */
package com.beltetia.client.osgiservice;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.beltetia.client.user.UserHelper;

@PhantomService(name = "AgentService", version = 1)
public class AgentServiceImpl {

    @RemoteMethod(name = "getAgentName")
    public String getAgentName() {
        return UserHelper.getInstance().getContactor();
    }

    @RemoteMethod(name = "getAgentMobile")
    public String getAgentMobile() {
        return UserHelper.getInstance().getMobile();
    }

}
