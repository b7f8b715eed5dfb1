/*
 * Handles a click on a ticket notice by opening the router URL carried in the push; when the URL
 * is missing or unreadable the click does nothing. Splash and login screens are started again with
 * action jumpToTicketView and the URL as the router_url extra. Any other live top screen opens the
 * URL through ActivityRouter. With no live top activity, the splash screen starts with that
 * intent.
 */
package com.beltetia.client.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.app.ActivityStackManager;
import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.helper.ActivityNavigator;

import org.json.JSONObject;

/**
 * 票务通知点击处理，按推送中的路由地址跳转
 */
public class TicketNoticePushHandler implements PageLauncher {
    @Override
    public void onNotificationClicked(PushMessage message) {
        String pushString = message.getContent();
        String routerUrl = extractRouterUrl(pushString);

        // optString gives an empty string for a missing "url", and extractRouterUrl returns null
        // on any parse error; both fail this check.
        if (!TextUtils.isEmpty(routerUrl)) {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            Intent intentNext = new Intent();
            intentNext.setAction("jumpToTicketView");
            intentNext.putExtra("router_url", routerUrl);
            if (topActivity != null && !topActivity.isFinishing()) {
                if (ActivityNavigator.splashActivityClass == topActivity.getClass()) { // 启动页
                    ActivityNavigator.startSplashActivity(topActivity, intentNext);
                } else if (ActivityNavigator.loginActivityClass == topActivity.getClass()) {
                    ActivityNavigator.startLoginActivity(topActivity, intentNext);
                } else {
                    ActivityRouter.open(topActivity, routerUrl, null);
                }

            } else { // 首先启动应用
                ActivityNavigator.startSplashActivity(null, intentNext);
            }
        }
    }

    private String extractRouterUrl(String pushString) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(pushString);
            String doData = jsonObject.optString("d");

            JSONObject jsonD = new JSONObject(doData);

            // Example: content {"d":"{\"url\":\"x\"}"} yields "x". A "d" value that is not JSON
            // throws, and the catch below turns that into null.
            result = jsonD.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onNotificationCancelled(PushMessage message) {
        LogUtil.logDebug("onNotificationCancelled");
    }
}
