/*
 * Cancels the system notification that belongs to a long message id.
 */
package com.beltetia.client.urlcommand.command;

import android.app.NotificationManager;
import android.content.Context;

import com.solnorix.commons.push.command.PushCommand;
import com.solnorix.utils.AppContext;

/**
 * 关闭通知
 */
public class CancelNotificationCommand implements PushCommand {

	private final long notificationId;

	public CancelNotificationCommand(long notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public void execute() {
		NotificationManager nm = (NotificationManager) AppContext.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The int id is the hash of the id's decimal text, the same derivation
		// PushNotificationCommand uses when posting, so both must change together or the cancel
		// misses the notification.
		nm.cancel(String.valueOf(notificationId).hashCode());
	}
}
