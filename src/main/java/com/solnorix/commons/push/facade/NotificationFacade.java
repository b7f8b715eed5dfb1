/*
 * Receives raw push JSON and, on a worker looper, parses it, reports its arrival, and then either
 * launches an upgrade or turns the message into a command and runs it. Every collaborator comes
 * from the current PushConfig: its reporter, its upgrade intent, and its processor, which supplies
 * the command, the per-message reporter, the key and the delay. handle only queues the work; parse
 * errors are printed and the message is dropped.
 */
package com.solnorix.commons.push.facade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.commons.push.config.PushConfig;
import com.solnorix.commons.push.parser.PushMessageJsonParser;
import com.solnorix.commons.push.processor.AbstractPushProcessor;
import com.solnorix.commons.push.f.PushReporter;
import com.solnorix.commons.push.f.PushStatListener;
import com.solnorix.thread.AppLooperProvider;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.VersionUtils;

import org.json.JSONException;

public class NotificationFacade {
    private static final NotificationFacade instance = new NotificationFacade();

    public static NotificationFacade getInstance() {
        return instance;
    }

    public NotificationFacade() {
    }

    /**
     * Bound to the app worker thread's looper, so handling runs off the caller's thread, one
     * message at a time in post order.
     */
    private final Handler handler = new LooperHandler();

    /**
     * Parses the message JSON and processes the message on the worker looper.
     *
     * @param context     context used for version check and upgrade
     * @param messageJson raw push message JSON
     */
    public void handle(final Context context, final String messageJson) {
        // Returns immediately; a JSONException from doHandle is caught on the worker thread and
        // only printed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    doHandle(context, messageJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doHandle(Context context, String messageJson) throws JSONException {
        LogUtil.logDebug("NotificationFacadeLogs", "doHandleMessage start");
        PushMessageJsonParser messageParser = new PushMessageJsonParser();

        // A blank string yields an empty message rather than an exception, while malformed JSON
        // throws JSONException.
        PushMessage message = messageParser.parse2(messageJson);

        long id = message.getId();

        LogUtil.logDebug("NotificationFacadeLogs", "doHandleMessage pushMsgId=" + id);

        PushConfig.getInstance().isReady();

        LogUtil.logDebug("NotificationFacadeLogs", String.format("begin process message %s", String.valueOf(id)));
        // Arrival with delay is reported before the version check, so messages that lead to an
        // upgrade are counted too.
        showMessage(message);
        reportId(id);

        // If the message's vc exceeds the installed version code, for example vc 120 against an
        // installed 115, processing stops after the upgrade attempt and no command runs.
        if (isVersionLower(context, message.getVc())) {
            startUpgrade(context, message);
            return;
        }
        AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
        LogUtil.logDebug("NotificationFacadeLogs", "doHandleMessage  start processor pushMsgId=" + id);
        if (processor != null) {
            final PushCommand command = processor.getCommand(message);
            LogUtil.logDebug("NotificationFacadeLogs", "doHandleMessage  start command pushMsgId=" + id);
            if (command != null) {
                LogUtil.logDebug("NotificationFacadeLogs", "doHandleMessage  start command.execute pushMsgId=" + id);
                command.execute();
                // The plain arrival report is sent only after a command was built and executed.
                cancelMessage(message);
            }
        }
    }

    /**
     * Launches the configured upgrade activity only when the message's upgrade flag is set; a
     * missing activity is ignored.
     */
    private void startUpgrade(Context context, PushMessage message) {
        if (message.isUpgrade()) {
            Intent upgradeIntent = PushConfig.getInstance().getUpgradeIntent();
            if (upgradeIntent != null) {
                try {
                    context.startActivity(upgradeIntent);
                } catch (ActivityNotFoundException e) {

                }
            }
        }
    }

    /**
     * A vc of 0, the parser's default when the key is absent, is never greater than the installed
     * version code, so it doesn't force the upgrade path.
     */
    private boolean isVersionLower(Context context, int versionCode) {
        return VersionUtils.getVersionCode(context) < versionCode;
    }

    private void reportId(long id) {
        PushStatListener reporter = PushConfig.getInstance().getReporter();
        if (null != reporter) {
            reporter.onReceived(id);
        }
    }

    /**
     * Skips reporting when there is no processor, no message, or no reporter from the processor
     * for this message.
     */
    private void showMessage(PushMessage message) {
        PushReporter reporter = null;
        AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
        if (null != processor && null != message) {
            reporter = processor.getReporter(message);
        }
        if (null != reporter) {
            reporter.reportArriveWithDelay(message.getId(), processor.getMessageKey(message), processor.getDelaySeconds(message));
        }
    }

    private void cancelMessage(PushMessage message) {
        PushReporter reporter = null;
        AbstractPushProcessor processor = PushConfig.getInstance().getProcessor();
        if (null != processor && null != message) {
            reporter = processor.getReporter(message);
        }
        if (null != reporter) {
            reporter.reportArrive(message.getId(), processor.getMessageKey(message));
        }
    }

    /**
     * Built when the singleton is initialized, so the worker looper is fetched at that moment.
     */
    private static class LooperHandler extends Handler {
        public LooperHandler() {
            super(AppLooperProvider.getWorkerThread().getLooper());
        }
    }
}
