/*
 * Posts a system notification for a push message through the shared NotificationCommand builder,
 * keyed by a long id that CancelNotificationCommand can later use to remove it.
 */
package com.beltetia.client.urlcommand.command;

import android.text.TextUtils;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.commons.push.command.NotificationCommand;
import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.utils.AppContext;

/**
 * 发起通知命令
 */
public class PushNotificationCommand implements PushCommand {

	private final PushMessage message;
	private final long notificationId;

	public PushNotificationCommand(PushMessage message, long notificationId) {
		this.message = message;
		this.notificationId = notificationId;
	}

	@Override
	public void execute() {
		// A null message or one with empty content is dropped silently, even though the shown text
		// comes from title and msg.
		if (message == null || TextUtils.isEmpty(message.getContent())) {
			return;
		}
		NotificationCommand.Builder builder = new NotificationCommand.Builder(
				AppContext.getContext());
		builder.setTitle(message.getTitle());
		builder.setText(message.getMsg());
		builder.setMessage(message);
		// For example, id 12 becomes "12".hashCode() = 1569, matching what the cancel command
		// computes.
		builder.setId(String.valueOf(notificationId).hashCode());
		builder.build().execute();
	}
}
