/*
 * Forwards the launch intent according to the activity on top of the app's stack, then finishes
 * itself on every branch. With no live top activity, the splash screen is started with no source
 * activity. If splash or login is in front, that screen is started again with the intent.
 * Otherwise the app is already running, and only one specific action opens a registration screen
 * inside a plugin.
 */
package com.beltetia.client.activity.driver_service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnorix.app.AppActivityStack;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.helper.ActivityNavigator;
import com.beltetia.client.helper.PluginLauncher;

/**
 * Routes an incoming launch intent depending on the activity currently in front.
 */
public class EnterBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.logVerbose(EnterBridgeActivity.class.getSimpleName(), "onCreate");

        Activity activity = AppActivityStack.getInstance().getTopActivity();
        Intent intent = getIntent();
        // A top activity that is already finishing is treated the same as none, so the launch goes
        // through splash.
        if (activity != null && !activity.isFinishing()) {
            if (ActivityNavigator.splashActivityClass == activity.getClass()) {
                LogUtil.logVerbose(EnterBridgeActivity.class.getSimpleName(), "onSplash");
                ActivityNavigator.startSplashActivity(activity, intent);
                finish();
            } else if (ActivityNavigator.loginActivityClass == activity.getClass()) {
                LogUtil.logVerbose(EnterBridgeActivity.class.getSimpleName(), "onLogin");
                ActivityNavigator.startLoginActivity(activity, intent);
                finish();
            } else {
                LogUtil.logVerbose(EnterBridgeActivity.class.getSimpleName(), "app completed ");
                // Calling equals on the constant means a missing action simply yields false rather
                // than a null dereference.
                if("activity.driver_service.UserProfileBaseActivity".equals(intent.getAction())){
                    PluginLauncher.launchPlugin(this, "com.solnorix.phantom.plugin.hcbuserinfomanage",
                            "com.solnorix.hcbuserinfomanage.driver.register.activity.DriverQuicklyRegisterActivity");
                }
                finish();
            }
        } else {
            LogUtil.logVerbose(EnterBridgeActivity.class.getSimpleName(), "first");
            ActivityNavigator.startSplashActivity(null, intent);
            finish();
        }
    }
}
