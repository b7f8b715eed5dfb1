/*
 * Carries only the parking host type and a void parser. It supplies no endpoint of its own.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class EmptyRequestTask extends LegacyBaseTask<Void> {

    public EmptyRequestTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    /**
     * Returns null rather than a path, so the task itself names no remote endpoint.
     */
    @Override
    public String getRemoteServiceAPIUrl() {
        return null;
    }

    /**
     * A successful reply yields no value, the same as the other void parking tasks.
     */
    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}
