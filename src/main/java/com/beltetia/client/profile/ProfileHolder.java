package com.beltetia.client.profile;

import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.util2.SharedPrefs;

/**
 * The signed-in user's profile, as last stored in the preferences.
 */
public final class ProfileHolder {

    private ProfileHolder() {
    }

    /**
     * Never null: an empty profile when none is stored or it can't be read.
     */
    public static UserProfile getProfile() {
        UserProfile profile = SharedPrefs.getTempUserProfile();
        return profile == null ? new UserProfile() : profile;
    }
}
