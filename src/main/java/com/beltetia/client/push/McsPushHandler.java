/*
 * Handles a click on a system-message notification. It records the click, decodes the same "d"
 * JSON bean used on arrival and, for a non-cancel message, opens the message list. When the app is
 * not in the foreground, HomeActivity is started first with FLAG_ACTIVITY_CLEAR_TOP, and the list
 * is started after it.
 */
package com.beltetia.client.push;

import android.content.Context;
import android.content.Intent;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.model.JsonParser;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.app.SystemUtil;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.messagesystem.mode.SysMessagePushBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息推送处理类
 */
public class McsPushHandler implements PageLauncher {
    @Override
    public void onNotificationClicked(PushMessage message) {

        PushEventTracker.trackClick("mcs");

        Context context = AppContext.getContext();
        String info = message.getContent();
        try {
            JSONObject jsonObject = new JSONObject(info);
            String doInString = jsonObject.optString("d");

            SysMessagePushBean sysMessagePushBean = JsonParser.getInstance().parse(doInString, SysMessagePushBean.class);

            // A null bean or a cancel message opens nothing, and malformed JSON is only printed.
            if (sysMessagePushBean != null && !sysMessagePushBean.isCancel()) {
                if (!SystemUtil.isAppForeground(context)) {
                    LogUtil.logInfo("SysMessageNotifyHandler", "onNotificationClicked !running");
                    Intent intent = new Intent(context, HomeActivity.class);
                    // setFlags replaces any existing flags rather than adding to them, so
                    // CLEAR_TOP is the only flag on this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    starter.start(context, intent);
                }

                MessageListActivity.start(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onNotificationCancelled(PushMessage message) {
        LogUtil.logDebug("onNotificationCancelled");
    }
}
