/*
 * Holds a lazily created singleton that maps the current session's user to one AuthState: no user
 * gives the logged-out state; otherwise the user's authStatus picks guest, unauthorized or
 * authorized. refresh rebuilds that state from the session. For the "com.solnorix" package with a
 * signed-in user it then sends an auth-description request and copies the result into the live
 * profile.
 */
package com.solnorix.auth;

import com.solnorix.auth.state.AuthState;
import com.solnorix.auth.state.AuthorizedState;
import com.solnorix.auth.state.GuestState;
import com.solnorix.auth.state.LoggedOutState;
import com.solnorix.auth.state.UnauthorizedState;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;
import com.solnorix.utils.AppContext;

import java.util.HashMap;

public class AuthManager {

    /**
     * The holder is initialized only when getInstance first reads it, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static final class AuthManagerHolder {
        private static final AuthManager INSTANCE = new AuthManager();
    }

    private AuthState state;

    private AuthManager() {
        state = createState();
    }

    public static AuthManager getInstance() {
        return AuthManagerHolder.INSTANCE;
    }

    public void refresh() {
        state = createState();
        syncAuthDesc();
    }

    private void syncAuthDesc() {
        // The description is only synced when the running package is "com.solnorix".
        if (!"com.solnorix".equals(AppContext.getContext().getPackageName())) {
            return;
        }

        SimpleProfile profile = getCurrentProfile();

        if (profile == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The signed-in user's id is the only request parameter.
        params.put("userId", profile.id);
        new AuthDescTask() {
            @Override
            protected void onSucceed(final AuthenticationModel result) {
                applyAuthDesc(result);
            }

            // The profile is looked up again once the response arrives, so the fields land on
            // whichever user the session holds at that moment, and nothing is written if the
            // session has no user by then.
            protected void applyAuthDesc(AuthenticationModel response) {
                super.onSucceed(response);
                SimpleProfile profile = getCurrentProfile();
                if (profile != null) {
                    profile.authDesc = response.authDesc;
                    profile.authStatus = response.authStatus;
                }
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(params));
    }

    private AuthState createState() {
        AuthState authMachineState;
        Session session = SessionManager.getInstance().getSession();

        SimpleProfile userProfile = session == null ? null : session.getUser();
        if (null == userProfile) {
            authMachineState = new LoggedOutState();
        } else {
            // Failed, pending and not-yet-authorized statuses all map to the unauthorized state;
            // any constant not listed falls to the default and is treated as logged out.
            Authentication authentication = Authentication.valueOfKey(userProfile.authStatus);
            switch (authentication) {
                case GUEST:
                    authMachineState = new GuestState();
                    break;
                case UNAUTHERIZED:
                case AUTHERIZE_FAILURE:
                case AUTHERIZING:
                    authMachineState = new UnauthorizedState();
                    break;
                case AUTHERIZED:
                    authMachineState = new AuthorizedState();
                    break;
                default:
                    authMachineState = new LoggedOutState();
            }
        }

        return authMachineState;

    }

    private SimpleProfile getCurrentProfile() {
        Session session = SessionManager.getInstance().getSession();
        return session == null ? null : session.getUser();
    }
}
