package com.beltetia.client.profile;

import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.util2.SharedPrefs;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;

/**
 * The signed-in user's profile: the one last stored in the preferences, else the one of the
 * signed-in session (its id, user name and mobile as the first number).
 */
public final class ProfileHolder {

    private ProfileHolder() {
    }

    /**
     * Never null: an empty profile when none is stored, nobody is signed in, or it can't be read.
     */
    public static UserProfile getProfile() {
        UserProfile profile = SharedPrefs.getTempUserProfile();
        if (profile != null) {
            return profile;
        }
        profile = new UserProfile();
        Session session = SessionManager.getInstance().getSession();
        SimpleProfile user = session == null ? null : session.getUser();
        if (user != null) {
            profile.setUid(user.id);
            profile.setUn(user.userName);
            profile.setM1(user.mobile == null ? "" : user.mobile);
        }
        return profile;
    }
}
