/*
 * Sends the delete-parking-lot request to the LPS host and parses the reply with VoidParser. It
 * has the same shape as ParkCreateTask apart from the endpoint path.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

/**
 * Description: 删除停车场
 */
public class ParkDeleteTask extends LegacyBaseTask<Void> {

    public ParkDeleteTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostType getHostType() {
        // Refers to LPS through the outer HostProvider class; this names the same constant as
        // HostType.LPS in the other park tasks.
        return HostProvider.HostType.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/delete";
    }

    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }

}
