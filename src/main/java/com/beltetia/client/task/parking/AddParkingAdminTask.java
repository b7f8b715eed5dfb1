/*
 * Adds a parking admin with no result payload. It sets no host type, so the host is whatever
 * LegacyBaseTask gives by default.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.parser.VoidParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class AddParkingAdminTask extends LegacyBaseTask<Void> {

    public AddParkingAdminTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/add-parking-admin.do";
    }

    /**
     * VoidParser is used because only the outcome of the call matters, not returned data.
     */
    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }
}
