/*
 * Updates a parking owner and expects no payload back. The host is the LegacyBaseTask default.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class UpdateParkingOwnerTask extends LegacyBaseTask<Void> {

    public UpdateParkingOwnerTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/update-parking-owner.do";
    }

    /**
     * VoidParser is used, so only the outcome of the update matters to callers.
     */
    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}
