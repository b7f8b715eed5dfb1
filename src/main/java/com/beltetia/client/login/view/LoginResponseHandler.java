/*
 * Turns a login Session response into navigation. A session without a user profile sends the
 * activity back to the login screen. A session with a profile stores the mobile number under
 * "DefaultCaller" when one is present, registers the user with the remote reporter and opens the
 * home screen with the current activity's intent. Errors are only logged.
 */
package com.beltetia.client.login.view;

import android.app.Activity;
import android.text.TextUtils;

import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.model.Session;
import com.solnorix.login.model.SimpleProfile;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.app.AppPreferences;
import com.beltetia.client.apilog.ApiLogInitializer;
import com.beltetia.client.helper.ActivityNavigator;

public class LoginResponseHandler implements ResponseCallback {

    private final Activity activity;

    @Override
    public void onResponse(Object response) {
        // The cast assumes the task delivers a Session; any other type throws ClassCastException
        // here.
        Session session = (Session) response;
        handleSession(session);
    }

    public LoginResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable throwable) {
        LogUtil.logDebug("onError");
    }

    public void handleSession(Session session) {
        SimpleProfile profile = session.getUser();
        if (profile == null) {
            ActivityNavigator.startLoginActivity(activity);
        } else {
            handleProfile(profile);
        }
    }

    private void handleProfile(SimpleProfile profile) {
        if (!TextUtils.isEmpty(profile.mobile)) {
            // An empty mobile is skipped, so any value already stored under this key stays
            // unchanged.
            AppPreferences.putString2("DefaultCaller", profile.mobile);
        }
        ApiLogInitializer.initUser(profile.getId(), profile.userName);
        // The null check only guards getIntent(); the activity is still passed on as it is.
        ActivityNavigator.startHomeActivity(activity, activity == null ? null : activity.getIntent());
    }
}
