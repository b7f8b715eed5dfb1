/*
 * Handles system-message pushes on arrival. It records a receive event and decodes the bean from
 * the JSON string in the "d" field. It returns a cancel command or a show command for that record
 * id, or null when decoding fails. A cancel also notifies cancel listeners when the message list
 * is the top screen. A new message sets the badge on the main thread if its date is newer than the
 * stored last update time, and stores the receive time.
 */
package com.beltetia.client.push;

import android.app.Activity;

import com.solnorix.app.ActivityStackManager;
import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.command.parser.CommandParser;
import com.solnorix.model.JsonParser;
import com.solnorix.utils.MainThread;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.messagesystem.manager.CancelMessageManager;
import com.beltetia.client.messagesystem.manager.MessageBadgeManager;
import com.beltetia.client.messagesystem.mode.SysMessagePushBean;
import com.beltetia.client.messagesystem.cache.LastUpdateTimeStore;
import com.beltetia.client.urlcommand.command.CancelNotificationCommand;
import com.beltetia.client.urlcommand.command.PushNotificationCommand;
import com.beltetia.client.util2.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息推送处理者
 */
public class McsCommandParser extends CommandParser {

    /**
     * Compared by class name against the top activity, so only an exact MessageListActivity
     * counts, not a subclass.
     */
    private static final String messageListClassName = MessageListActivity.class.getName();

    private boolean isMessageListShowing() {
        try {
            // With no top activity the null dereference throws; the catch turns that into a false
            // result.
            final Activity activity = ActivityStackManager.getInstance().getTopActivity();
            return messageListClassName.equals(activity.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public PushCommand parse(PushMessage message) {

        PushEventTracker.trackReceive("mcs");

        PushCommand pushcommand;
        SysMessagePushBean sysMessagePushBean = parseSysMessage(message);
        if (sysMessagePushBean == null) {
            // A null return means no command is produced for this push.
            return null;
        }
        if (sysMessagePushBean.isCancel()) {
            // Listeners are told only while the list is on top, but the returned cancel command is
            // built either way.
            if (isMessageListShowing()) {
                CancelMessageManager.getInstance().notifyListeners(sysMessagePushBean.getRecordId());
            }
            pushcommand = new CancelNotificationCommand(sysMessagePushBean.getRecordId());
        } else {
            long updateTime = LastUpdateTimeStore.getLastUpdateTime();
            // A date equal to or older than the last update time leaves the badge alone. The badge
            // is set to 1, not incremented.
            if (sysMessagePushBean.getDate() > updateTime) {
                MainThread.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageBadgeManager.getInstance().setBadgeCount(1);
                    }
                });
            }
            // Stored for every non-cancel message, whether or not the badge changed.
            SharedPrefs.putLong("receiveMsgTime", System.currentTimeMillis());

            pushcommand = new PushNotificationCommand(message, sysMessagePushBean.getRecordId());
        }
        return pushcommand;
    }

    private SysMessagePushBean parseSysMessage(PushMessage message) {

        // Stays null if the content is not JSON; otherwise whatever JsonParser returns for the "d"
        // string is passed back unchanged.
        SysMessagePushBean sysMessagePushBean = null;
        String doInStr = null;

        try {
            JSONObject jsonObject = new JSONObject(message.getContent());
            doInStr = jsonObject.optString("d");
            sysMessagePushBean = JsonParser.getInstance().parse(doInStr, SysMessagePushBean.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sysMessagePushBean;
    }
}
