/*
 * Sends the user back to the admin login screen after the server reports a login from another
 * device, then closes every other activity. If the login screen is already on top, it only shows
 * the server's message as a toast.
 */
package com.beltetia.client.session;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.app.ActivityStack;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.ErrorHandler;
import com.solnorix.httptask.task.TaskContext;
import com.solnorix.utils.AppContext;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.login.activity.AdminLoginActivity;

/**
 * 另一台设备已经登录
 */
public class OtherDeviceLoginHandler implements ErrorHandler {
    public static final OtherDeviceLoginHandler INSTANCE = new OtherDeviceLoginHandler();

    public static OtherDeviceLoginHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(ErrorCode errorCode, TaskContext task) {
        // The foreground activity comes from ActivityStack, not from the task, so this works even
        // when the failing request has no activity.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        String topActivityClassName = activity == null ? null : activity.getClass().getName();
        if (!TextUtils.equals(AdminLoginActivity.class.getName(), topActivityClassName)) {
            Intent jumpIntent = new Intent(activity != null ? activity : AppContext.getContext(),
                    AdminLoginActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With no foreground activity, the application context starts the screen, and that
            // needs NEW_TASK.
            if (activity == null) {
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(jumpIntent);
            } else {
                activity.startActivity(jumpIntent);
            }
            ToastHelper.getInstance().show(
                    AppContext.getContext().getString(R.string.login_from_other_device));
        } else {
            //如果已在登录页，toast后台返回的错误消息
            ToastHelper.getInstance().show(errorCode != null ? errorCode.getMessage() : null);
        }
        // This runs in both branches, after the login screen has been started, and leaves open
        // only activities of the login class.
        ActivityStack.getInstance().finishAllExcept(AdminLoginActivity.class.getName());
    }


}
