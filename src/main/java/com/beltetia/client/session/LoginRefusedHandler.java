/*
 * Handles a refused login: it shows the refusal message as a toast over the task's activity and
 * starts the admin login screen from that activity.
 */
package com.beltetia.client.session;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.exception.handler.ErrorHandler;
import com.solnorix.httptask.task.TaskContext;
import com.beltetia.client.R;
import com.beltetia.client.login.activity.AdminLoginActivity;

/**
 * 登录被拒绝时提示并跳转到登录页
 */
public class LoginRefusedHandler implements ErrorHandler {
    public static final LoginRefusedHandler INSTANCE = new LoginRefusedHandler();

    public static LoginRefusedHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(ErrorCode errorCode, TaskContext task) {
        // The task must carry an activity, because both the toast and the new screen depend on it.
        Activity currentActivity = task.getActivity();
        Toast.makeText(currentActivity,
                currentActivity.getResources().getString(
                        R.string.login_refused),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(currentActivity,
                AdminLoginActivity.class);
        // CLEAR_TOP finishes the activities above an existing login screen instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
    }
}
