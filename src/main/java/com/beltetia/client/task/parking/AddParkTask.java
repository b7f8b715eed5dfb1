/*
 * Adds a park on the parking host through the ap endpoint. The response is read as a single
 * string.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.parser.StringParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class AddParkTask extends LegacyBaseTask<String> {

    public AddParkTask(Activity activity) {
        super(activity);
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.PARKING;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/ap/add-park";
    }

    /**
     * StringParser turns the reply into a String, which matches the LegacyBaseTask<String> type
     * argument that callers receive.
     */
    @Override
    public JsonParser<String> getResultParser() {
        return StringParser.getInstance();
    }
}
