/*
 * Adds a parking owner and reads the reply as a string. The host is the one LegacyBaseTask gives
 * by default.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.parser.StringParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class AddParkingOwnerTask extends LegacyBaseTask<String> {

    public AddParkingOwnerTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/add-parking-owner.do";
    }

    /**
     * StringParser yields the String result that the class's generic type declares.
     */
    @Override
    public JsonParser<String> getResultParser() {
        return StringParser.getInstance();
    }
}
