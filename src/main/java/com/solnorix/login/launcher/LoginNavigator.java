/*
 * Starts the login page by a class name that can be replaced at runtime, and forwards login errors
 * to an optional hook. With a caller activity it avoids stacking a second login page; without one
 * it starts the page from the application context in a new task.
 */
package com.solnorix.login.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.app.ActivityStack;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskContext;
import com.solnorix.utils.AppContext;

/**
 * 登录页的默认启动器，支持自定义登录页面。<p/>
 */

public class LoginNavigator {
    private static String loginActivityClass = "com.solnorix.login.LoginActivity";

    private static LoginErrorHandler errorHandler;

    public static void setLoginActivityClass(String name) {
        loginActivityClass = name;
    }

    public static String getLoginActivityClass() {
        return loginActivityClass;
    }

    public static void launch(Activity activity, Bundle extras, boolean isFinished) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (extras != null) {
            intent.putExtras(extras);
        }

        try {
            if (activity != null) {
                intent.setClassName(activity, loginActivityClass);
                boolean calledByLoginActivity = loginActivityClass.equals(activity.getClass().getName());
                Activity top = ActivityStack.getInstance().getTopActivity();
                // Nothing starts when the top activity or the caller is already the login class.
                // The caller is finished only after a start.
                if (top == null || !loginActivityClass.equals(top.getClass().getName())) {
                    if (!calledByLoginActivity) {
                        activity.startActivity(intent);
                        if (isFinished) {
                            activity.finish();
                        }
                    }
                }
            } else {
                Context context = AppContext.getContext();
                intent.setClassName(context, loginActivityClass);
                // NEW_TASK is required to start from a non-Activity context. isFinished has no
                // effect on this path.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Launch failures, such as a class name with no matching activity, are printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    public static void dispatchError(Activity activity, ErrorCode error, TaskContext context) {
        // Does nothing until a handler is set.
        if (errorHandler != null) {
            errorHandler.onError(activity, error, context);
        }
    }

    public interface LoginErrorHandler {
        void onError(Activity activity, ErrorCode error, TaskContext context);
    }
}
