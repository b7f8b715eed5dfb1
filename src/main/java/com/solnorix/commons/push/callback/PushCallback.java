package com.solnorix.commons.push.callback;

import com.solnorix.commons.push.bean.PushMessage;

/**
 * Listener told when a push notification is clicked and when it is cancelled.
 */
public interface PushCallback {

    void onNotificationClicked(PushMessage pushMessage);

    void onNotificationCancelled(PushMessage pushMessage);
}
