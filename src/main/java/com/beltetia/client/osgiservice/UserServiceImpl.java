/*
 * Answers user queries on the host service bus. Action 1 returns the session, 2 the signed-in
 * user's profile and 13 the client ID, each as an OK response; other actions get
 * operation-not-found. The session and profile are read from the SessionManager singleton on each
 * call, so they follow the current login state.
 */
package com.beltetia.client.osgiservice;

import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;
import com.solnorix.proxy.platform.PlatformConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserServiceImpl implements HostServiceImpl.Service, HostService.UserService {
    @Override
    public String call(int action, String param, HostService.Callback callback) throws Exception {
        switch (action) {
            case 1:
                return getSession();
            case 2:
                return getUserProfile();
            case 13:
                return getClientId();
            default:
                break;
        }

        return HostServiceImpl.responseErrorOperationNotFound("UserService", action);
    }

    private String getSession() throws JSONException {
        // With no session, the OK response carries an empty string rather than an error, so
        // callers must check for empty data.
        String sessionString = "";
        Session session = SessionManager.getInstance().getSession();
        if (session != null) {
            JSONObject object = new JSONObject();
            object.put("sid", session.getId());
            object.put("st", session.getToken());
            object.put("tk", session.getTk());
            sessionString = object.toString();
        }
        return HostServiceImpl.responseOk(sessionString);
    }

    private String getUserProfile() throws JSONException {
        String userJson = "";
        Session session = SessionManager.getInstance().getSession();
        // Building the profile needs both a session and a user on it. Otherwise the result is an
        // OK response with empty data, as in getSession.
        if (session != null && session.getUser() != null) {
            SimpleProfile profile = session.getUser();
            JSONObject object = new JSONObject();
            object.put("id", profile.getId());
            object.put("bindMobile", profile.bindMobile);
            object.put("userName", profile.userName);
            object.put("type", profile.type);
            userJson = object.toString();
        }
        return HostServiceImpl.responseOk(userJson);
    }

    public String getClientId() {
        // The client ID is passed through String.valueOf, so it is sent as its string form
        // whatever its type.
        return HostServiceImpl.responseOk(String.valueOf(PlatformConfigManager.getInstance().getClientId()));
    }
}
