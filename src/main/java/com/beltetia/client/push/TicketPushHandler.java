/*
 * Handles a click on an order-grab notification by opening the task detail. It logs the raw
 * content, reads taskId from the JSON string in the content's "d" field, and puts it on an intent
 * with action jumpToTaskDetail. The intent goes to the splash or login screen when one is on top,
 * straight to WorkTaskTodoDetailActivity from any other live screen, or to a fresh splash start
 * when no live activity exists.
 */
package com.beltetia.client.push;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solnorix.app.ActivityStackManager;
import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.activity.workbench.WorkTaskTodoDetailActivity;
import com.beltetia.client.helper.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单推送通知点击处理，跳转到任务详情
 */
public class TicketPushHandler implements PageLauncher {
    @Override
    public void onNotificationClicked(PushMessage message) {

        PushEventTracker.trackClick("ticket");

        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        Intent intentNext = new Intent();
        String pushString = message.getContent();
        // On malformed JSON the error is printed and navigation still goes ahead without a taskId
        // extra. A missing key gives an empty taskId string.
        try {
            String logTag = "TaskMessageHandler";
            Log.d(logTag, pushString);
            JSONObject jsonObject = new JSONObject(pushString);
            String doData = jsonObject.optString("d");

            JSONObject doJ = new JSONObject(doData);

            String taskId = doJ.optString("taskId");
            intentNext.putExtra("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        intentNext.setAction("jumpToTaskDetail");
        if (topActivity != null && !topActivity.isFinishing()) {
            if (ActivityNavigator.splashActivityClass == topActivity.getClass()) { // 启动页
                ActivityNavigator.startSplashActivity(topActivity, intentNext);
            } else if (ActivityNavigator.loginActivityClass == topActivity.getClass()) {
                ActivityNavigator.startLoginActivity(topActivity, intentNext);
            } else {
                // setClass keeps the action and taskId extra already set, so the detail screen
                // receives the same intent the splash or login screen would.
                intentNext.setClass(topActivity, WorkTaskTodoDetailActivity.class);
                intentNext.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                topActivity.startActivity(intentNext);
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
