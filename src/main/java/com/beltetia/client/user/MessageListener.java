/*
 * Callback that EventDispatcher invokes with the event name and its data.
 */
package com.beltetia.client.user;

public interface MessageListener {
    void onEvent(String event, Object data);
}
