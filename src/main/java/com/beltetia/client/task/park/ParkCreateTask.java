/*
 * Sends a create-parking-lot request to the LPS host. The reply is parsed by VoidParser and yields
 * no value, in line with the Void type parameter.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

/**
 * Description: 创建停车场
 */
public class ParkCreateTask extends LegacyBaseTask<Void> {

    public ParkCreateTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/create";
    }

    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }
}
