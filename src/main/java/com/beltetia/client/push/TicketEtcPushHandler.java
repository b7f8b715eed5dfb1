/*
 * Handles a click on an ETC order notification by bringing the user to the task list, based on the
 * top activity. Splash and login screens are started again with action jumpToTaskList. If the task
 * list is already on top it gets a "new_strive_order" event instead of a new instance, and any
 * other screen starts the task list. With no live top activity, the splash screen is started with
 * no calling activity.
 */
package com.beltetia.client.push;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.app.ActivityStackManager;
import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.activity.workbench.worktask.activity.WorkTaskListActivity;
import com.beltetia.client.helper.ActivityNavigator;
import com.beltetia.client.user.EventDispatcher;

/**
 * ETC推送通知点击处理，跳转到任务列表
 */
public class TicketEtcPushHandler implements PageLauncher {
    @Override
    public void onNotificationClicked(PushMessage message) {
        PushEventTracker.trackClick("ticketETC");
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        Intent intentNext = new Intent();
        intentNext.setAction("jumpToTaskList");
        // A finishing activity is treated like no activity, so the app is started from the splash
        // screen.
        if (topActivity != null && !topActivity.isFinishing()) {
            if (ActivityNavigator.splashActivityClass == topActivity.getClass()) { // 启动页
                ActivityNavigator.startSplashActivity(topActivity, intentNext);
            } else if (ActivityNavigator.loginActivityClass == topActivity.getClass()) {
                ActivityNavigator.startLoginActivity(topActivity, intentNext);
            } else {

                Class<? extends Activity> topActivityClass = topActivity.getClass();
                // Exact class comparison, so a subclass of the task list screen still gets a new
                // task list started.
                if (WorkTaskListActivity.class == topActivityClass) {
                    EventDispatcher.getInstance().dispatch("new_strive_order", null);
                } else {
                    topActivity.startActivity(new Intent(topActivity, WorkTaskListActivity.class));
                }
            }

        } else { // 首先启动应用
            ActivityNavigator.startSplashActivity(null, intentNext);
        }

    }

    @Override
    public void onNotificationCancelled(PushMessage message) {
        LogUtil.logDebug("onNotificationCancelled");
    }
}
