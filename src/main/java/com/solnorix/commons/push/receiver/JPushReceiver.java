/*
 * Receives JPush broadcasts and the app's own notification click and cancel actions. For each, it
 * runs the local handling before passing the same intent to PhantomProcessor. A received push goes
 * to NotificationFacade. A click is reported to the key's PushReporter, then the PushStatListener
 * from PushConfig, then the page launcher; a cancel skips the reporter. Every other action is only
 * logged.
 */
package com.solnorix.commons.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnorix.commons.push.config.PushConfig;
import com.solnorix.commons.push.facade.NotificationFacade;
import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.e.PageLauncher;
import com.solnorix.commons.push.f.PushReporter;
import com.solnorix.commons.push.f.PushStatListener;
import com.solnorix.commons.push.processor.AbstractPushProcessor;
import com.solnorix.commons.push.processor.PhantomProcessor;
import com.solnorix.utils.LogUtil;

import java.io.Serializable;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * The page launcher lookup here is the same one PhantomProcessor uses to decide whether to
     * forward. A cancel whose key has a launcher is therefore handled here and not forwarded.
     */
    private void onMessageCancelled(Context context, Intent intent) {
        Serializable serializable = intent.getExtras()
                .getSerializable("extra_key_content");
        if (serializable instanceof PushMessage) {
            PushMessage pushMessage = (PushMessage) serializable;
            LogUtil.logDebug("JPushReceiverLogs",
                    String.format("message %s is cancelled", String.valueOf(pushMessage.getId())));

            // PushConfig's reporter is a PushStatListener, separate from the per-key PushReporter,
            // and it is told only the id.
            PushStatListener listener = PushConfig.getInstance().getReporter();
            if (listener != null) {
                listener.onCancelled(pushMessage.getId());
            }

            AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
            if (processor != null) {
                PageLauncher pageLauncher = processor.getPageLauncher(pushMessage);
                if (pageLauncher != null) {
                    pageLauncher.onNotificationCancelled(pushMessage);
                }
            }
        }
    }

    protected void onMessageClicked(Context context, Intent intent) {
        Serializable serializable = intent.getExtras()
                .getSerializable("extra_key_content");
        if (serializable instanceof PushMessage) {
            PushMessage pushMessage = (PushMessage) serializable;
            LogUtil.logDebug("JPushReceiverLogs",
                    String.format("message %s is clicked", String.valueOf(pushMessage.getId())));

            // The click is reported before the page launcher runs, so stats are recorded even if
            // the launcher opens a page or throws.
            reportClick(pushMessage);

            PushStatListener listener = PushConfig.getInstance().getReporter();
            if (listener != null) {
                listener.onClicked(pushMessage.getId());
            }

            AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
            if (processor != null) {
                PageLauncher pageLauncher = processor.getPageLauncher(pushMessage);
                if (pageLauncher != null) {
                    pageLauncher.onNotificationClicked(pushMessage);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.logInfo("JPushReceiverLogs", "service push message  to client  action is : " + action);
        // Message content is read from the JPush extra field, and the plain message field is only
        // logged.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String content = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            String content1 = intent.getExtras().getString(JPushInterface.EXTRA_MESSAGE);
            LogUtil.logInfo("JPushReceiverLogs", "service push message  to client what content is : " + content);
            LogUtil.logInfo("JPushReceiverLogs", "service push message  to client what content1 is : " + content1);
            // 调用通知
            NotificationFacade.getInstance().handle(context, content);
            // Runs after the facade and re-parses the same extra to decide whether Phantom also
            // gets it.
            PhantomProcessor.forwardToPhantom(context, intent);

        } else if ("com.solnorix.action.MESSAGE_CLICKED".equals(action)) {
            onMessageClicked(context, intent);
            PhantomProcessor.forwardToPhantom(context, intent);

        } else if ("com.solnorix.action.MESSAGE_CANCELLED".equals(action)) {
            onMessageCancelled(context, intent);
            PhantomProcessor.forwardToPhantom(context, intent);

        }

    }


    /**
     * Reports nothing when no processor is configured, the message is null, or its key has no
     * reporter. The key passed comes from getMessageKey, so it falls back to "unknown".
     */
    private void reportClick(PushMessage pushMessage) {
        AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
        if (processor != null && pushMessage != null) {
            PushReporter reporter = processor.getReporter(pushMessage);
            if (reporter != null) {
                reporter.reportClickWithType(pushMessage.getId(), processor.getMessageKey(pushMessage));
            }
        }
    }
}
