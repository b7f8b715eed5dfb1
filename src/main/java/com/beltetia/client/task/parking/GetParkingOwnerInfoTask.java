/*
 * Gets a parking owner's info as a UserProfile. It sets no host type, so the LegacyBaseTask
 * default applies.
 */
package com.beltetia.client.task.parking;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.parser.UserProfileParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class GetParkingOwnerInfoTask extends LegacyBaseTask<UserProfile> {

    public GetParkingOwnerInfoTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/parking/get-parking-owner-info.do";
    }

    /**
     * The general UserProfileParser reads the reply, so the owner is returned as a UserProfile,
     * not as a parking-specific type.
     */
    @Override
    public JsonParser<UserProfile> getResultParser() {
        return UserProfileParser.getInstance();
    }
}
