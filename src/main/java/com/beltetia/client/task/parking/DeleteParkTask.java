/*
 * Deletes a park through a get-style endpoint on the parking host. Nothing is read from the reply
 * beyond its outcome.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class DeleteParkTask extends LegacyBaseTask<Void> {

    public DeleteParkTask(Activity activity) {
        super(activity);
    }

    /**
     * This override only delegates to super, so dispatch behaves exactly like the inherited
     * method.
     */
    @Override
    public String getDispatchApi() {
        return super.getDispatchApi();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/park/delete/get";
    }

    /**
     * VoidParser is used, so a successful delete gives callers no object back.
     */
    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}
