/*
 * Sends the user to the login, home or splash screen, and dispatches jump actions carried in an
 * activity's launching intent. The three start methods share one pattern: reuse or create an
 * intent, force CLEAR_TOP and SINGLE_TOP, then start from the given activity and finish it. When
 * that activity is null or already finishing, they fall back to the application context in a new
 * task. handleJumpIntent reads the current intent's action string and forwards to an in-app
 * screen, a plugin through PluginLauncher, or a router URL.
 */
package com.beltetia.client.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.utils.AppContext;
import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.invoices.InvoiceDetailActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.activity.workbench.WorkTaskTodoDetailActivity;
import com.beltetia.client.activity.workbench.worktask.activity.WorkTaskListActivity;
import com.beltetia.client.login.activity.AdminLoginActivity;

public final class ActivityNavigator {
    
    /**
     * Target classes for the three start methods; changing one redirects every call that uses it.
     */
    public static final Class homeActivityClass = HomeActivity.class;
    public static final Class loginActivityClass = AdminLoginActivity.class;
    public static final Class splashActivityClass = AdminSplashActivity.class;


    /**
     * 跳转到登录界面
     */
    public static void startLoginActivity(Activity activity) {
        // Passing null makes the two-argument version build a fresh, empty intent.
        startLoginActivity(activity, null);
    }


    /**
     * 跳转到登录界面
     */
    public static void startLoginActivity(Activity activity, Intent edit) {
        if (null == edit){
            edit = new Intent();
        }
        // setFlags replaces any flags the caller already put on edit; with CLEAR_TOP and
        // SINGLE_TOP, an existing login screen in the task is brought forward with the activities
        // above it closed, instead of a second copy being stacked.
        edit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A missing or finishing activity is not used to start anything, so the application
        // context is used instead; an exception there is only printed, and the caller gets no
        // signal that navigation failed.
        if (null == activity || activity.isFinishing()) {
            try {
                Context context = AppContext.getContext();
                edit.setClass(context, loginActivityClass);
                edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(edit);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            edit.setClass(activity, loginActivityClass);
            activity.startActivity(edit);
            // The caller is finished after the start, so pressing back does not return to it.
            activity.finish();
        }
    }

    /**
     * 跳转到主界面
     */
    public static void startHomeActivity(Activity activity, Intent edit) {
        if (null == edit){
            edit = new Intent();
        }

        // Same flag rule and fallback as startLoginActivity, aimed at the home screen.
        edit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (null == activity || activity.isFinishing()) {
            try {
                Context context = AppContext.getContext();
                edit.setClass(context, homeActivityClass);
                edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(edit);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            edit.setClass(activity, homeActivityClass);
            activity.startActivity(edit);
            activity.finish();
        }
    }

    /**
     * 启动启动页面
     */
    public static void startSplashActivity(Activity activity, Intent edit) {
        if (null == edit){
            edit = new Intent();
        }

        edit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (null == activity || activity.isFinishing()) {
            try {
                Context context = AppContext.getContext();
                edit.setClass(context, splashActivityClass);
                // started from the application context (no screen left): a new task is required
                edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(edit);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            edit.setClass(activity, splashActivityClass);
            activity.startActivity(edit);
            activity.finish();
        }
    }

    /**
     * 处理当前Intent中传过来的跳转Action
     * 
     */
    public static void handleJumpIntent(Activity context) {
        // Returns quietly when there is no activity, no intent or an empty action, so callers need
        // not check first.
        if (null == context || null == context.getIntent()) {
            return;
        }
        Intent currentIntent = context.getIntent();
        String action = currentIntent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("jumpToInvoiceDetail".equals(action)) {
            // A new intent carries only the id extra, which is -1 when the incoming intent has
            // none; other extras are dropped.
            Intent invoiceDetailIntent = new Intent(context, InvoiceDetailActivity.class);
            invoiceDetailIntent.putExtra("id",
                    context.getIntent().getLongExtra("id", -1L));
            context.startActivity(invoiceDetailIntent);
        }
        else if ("jumpToTaskDetail".equals(action)) {
            // Here the incoming intent itself is retargeted and restarted, so its action and all
            // its extras reach the task screen; this also changes the object the activity's
            // getIntent returns.
            currentIntent.setClass(context, WorkTaskTodoDetailActivity.class);
            context.startActivity(currentIntent);
        }
        else if ("jumpToTaskList".equals(action)) {
            currentIntent.setClass(context, WorkTaskListActivity.class);
            context.startActivity(currentIntent);
        }
        else if ("activity.driver_service.UserProfileBaseActivity".equals(action)) {
            //跳转至司机快速注册界面
            PluginLauncher.launchPlugin(context,
                    "com.solnorix.phantom.plugin.hcbuserinfomanage", "com.solnorix.hcbuserinfomanage.driver.register.activity.DriverQuicklyRegisterActivity");
        }
        else if ("jumpToTicketView".equals(action)){
            String routerUrl = currentIntent.getStringExtra("router_url");
            // An absent or empty router_url does nothing.
            if (!TextUtils.isEmpty(routerUrl)){
                //直接根据url进入对应的界面
                ActivityRouter.route(context, routerUrl, null);
            }
        }
    }
}
