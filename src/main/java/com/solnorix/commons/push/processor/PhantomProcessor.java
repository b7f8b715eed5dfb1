/*
 * Forwards raw pushes and notification click or cancel intents to the Phantom modules through a
 * local broadcast, unless the app's own registry handles them. A received push counts as handled
 * when its key has a command parser. A click or cancel counts as handled when its key has a page
 * launcher. Unhandled intents are re-sent with the routing type from the message content and the
 * original intent attached.
 */
package com.solnorix.commons.push.processor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.solnorix.commons.push.config.PushConfig;
import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.parser.PushMessageJsonParser;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.utils.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收原始Push、推送通知，分发给已注册的Phantom模块
 */

public class PhantomProcessor {

    /**
     * Action of the local broadcast sent for unhandled intents. Because it goes through
     * LocalBroadcastManager, it stays inside this app's process.
     */
    private static final String PHANTOM_PUSH_MESSAGE_ACTION = "com.phantom.push.message";

    public static void forwardToPhantom(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.logInfo("PhantomProcessor", "receive push or notification intent action " + action);

        PushMessage message = null;

        boolean handled = false;
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // 业务Push
            String extra = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);

            try {
                message = new PushMessageJsonParser().parse2(extra);
                AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
                if (processor != null) {
                    MessageProcessor messageProcessor = processor.getProcessor(message);
                    if (messageProcessor != null && messageProcessor.getCommandParser() != null) {
                        // 包含指令解析，由原有逻辑处理
                        handled = true;
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // A push whose extra is not valid JSON is dropped here and never forwarded.
                return;
            }


        } else if ("com.solnorix.action.MESSAGE_CLICKED".equals(action) ||
                "com.solnorix.action.MESSAGE_CANCELLED".equals(action)) {
            // 通知点击或关闭
            Serializable serializable = intent.getExtras().getSerializable("extra_key_content");
            if (serializable instanceof PushMessage) {
                message = (PushMessage) serializable;

                AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
                if (processor != null) {
                    PageLauncher pageLauncher = processor.getPageLauncher(message);
                    if (pageLauncher != null) {
                        // 包含跳转页面，由原有逻辑处理
                        handled = true;
                    }
                }
            } else {
                // Without a PushMessage the message stays null, so the intent is still forwarded,
                // just without a type.
                LogUtil.logInfo("PhantomProcessor", "has no PushMessage in intent, this intent maybe not for push");
            }

        }

        if (handled) {
            // 原有逻辑已处理，不进行转发
            return;
        }

        // For any other action the message is also null, so such intents are forwarded with no
        // type extra.
        String type = extractRoutingType(message);

        LogUtil.logInfo("PhantomProcessor", "intent will send to Phantom, message type is " + type);

        Intent forwardIntent = new Intent(PHANTOM_PUSH_MESSAGE_ACTION);
        if (type != null) {
            forwardIntent.putExtra("push_message_type", type);
        }
        // The whole original intent travels as a Parcelable extra, so receivers can read the raw
        // JPush extras themselves.
        forwardIntent.putExtra("origin_message_intent", intent);


        LocalBroadcastManager.getInstance(context).sendBroadcast(forwardIntent);
    }

    /**
     * Prefers "t" over "inst" when both exist. Returns null for a missing message, empty content,
     * invalid JSON, or content with neither field. Unlike the processor keys, there is no
     * "known_type" fallback.
     */
    private static String extractRoutingType(PushMessage message) {
        String type = null;
        if (message != null) {
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("t")) {
                        type = jsonObject.optString("t");
                    } else if (jsonObject.has("inst")) {
                        type = jsonObject.optString("inst");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return type;
    }
}
