/*
 * Builds and starts intents for fixed activities in the separate com.solnorix.etc package.
 * buildEtcHomeIntent targets the home activity. It sets the admin name as source, adds the bound
 * mobile number and the saved password as login extras, and startEtcApp starts it. startEtcSplash
 * starts the app's launcher splash screen in a new task.
 */
package com.beltetia.client.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solnorix.crash.CrashReporter;
import com.solnorix.login.LoginManager;
import com.solnorix.login.SessionManager;
import com.solnorix.utils.AppContext;
import com.beltetia.client.R;

public final class EtcAppLauncher {

    public static void startEtcApp(Context context) {
        Intent intent = buildEtcHomeIntent();
        context.startActivity(intent);
    }

    public static Intent buildEtcHomeIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.HOME");
        intent.setComponent(new ComponentName("com.solnorix.etc",
                "com.solnorix.etc.module.common.HomeActivity"));
        intent.putExtra("source", AppContext.getContext().getString(R.string.admin_name));
        intent.putExtra("account_type", "phone_code");
        // If the session or user lookup fails, the exception is logged and reported. The intent is
        // still returned, but without the login extras that had not been set yet.
        try {
            intent.putExtra("username", SessionManager.getInstance().getSession().getUser().bindMobile);
            intent.putExtra("password", LoginManager.getInstance().getSavedPassword());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        return intent;
    }

    public static void startEtcSplash(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.solnorix.etc",
                "com.solnorix.etc.module.common.SplashActivity"));
        // NEW_TASK lets this intent start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
    }
}
