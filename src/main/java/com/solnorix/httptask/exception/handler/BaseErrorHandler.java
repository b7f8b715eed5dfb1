package com.solnorix.httptask.exception.handler;

import android.app.Activity;

import com.solnorix.app.ActivityStack;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.ExceptionManager;
import com.solnorix.httptask.task.TaskContext;
import com.solnorix.login.SessionManager;
import com.solnorix.login.launcher.LoginNavigator;
import com.solnorix.widget.toast.ToastHelper;

/**
 * Session error handling: shows the message once, drops the session and opens the sign-in page.
 * Errors arriving while one is being handled are ignored.
 */
public class BaseErrorHandler implements ErrorHandler {

    @Override
    public void handle(ErrorCode errorCode, TaskContext context) {
        if (!ExceptionManager.getInstance().startHandling()) {
            return;
        }
        if (errorCode != null) {
            ToastHelper.getInstance().show(errorCode.getMessage());
        }
        SessionManager.getInstance().clearSession();
        Activity activity = context == null ? null : context.getActivity();
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        LoginNavigator.launch(activity, null, false);
    }
}
