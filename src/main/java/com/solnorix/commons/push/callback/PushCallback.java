package com.solnorix.commons.push.callback;

import com.solnorix.commons.push.bean.PushMessage;

/**
 * Listener told when a push message is received and when it is dismissed.
 */
public interface PushCallback {

    void onReceive(PushMessage pushMessage);

    void onDismiss(PushMessage pushMessage);
}
