/*
 * Handles a session error: it toasts the error message, wipes the stored session and opens the
 * login page, finishing the current activity.
 */
package com.solnorix.login.error;

import android.app.Activity;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.ErrorHandler;
import com.solnorix.httptask.task.TaskContext;
import com.solnorix.login.SessionManager;
import com.solnorix.login.launcher.LoginNavigator;
import com.solnorix.widget.toast.ToastHelper;

public class SessionErrorHandler implements ErrorHandler {

    public static SessionErrorHandler INSTANCE = new SessionErrorHandler();

    public static SessionErrorHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(ErrorCode errorCode, TaskContext context) {
        ToastHelper.getInstance().show(errorCode.getMessage());
        Activity activity = context.getActivity();
        // The session is cleared before navigating. A null activity makes LoginNavigator start the
        // page from the app context.
        SessionManager.getInstance().clearSession();
        LoginNavigator.launch(activity, null, true);
    }

}
