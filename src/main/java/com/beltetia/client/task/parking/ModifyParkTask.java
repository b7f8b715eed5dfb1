/*
 * Modifies a park through the ap endpoint on the parking host. No payload is read back.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class ModifyParkTask extends LegacyBaseTask<Void> {

    public ModifyParkTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/ap/modify-park";
    }

    /**
     * VoidParser is used, so callers learn only whether the change succeeded.
     */
    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}
