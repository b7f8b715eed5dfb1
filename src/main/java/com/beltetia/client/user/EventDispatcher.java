/*
 * Routes named events to the listeners registered under the same string key, keeping one list per
 * event in a map. addListener creates an event's list on first use. dispatch calls each listener
 * of that event in registration order, passing the event name and data. removeListener and
 * removeAllListeners take listeners out again. Nothing synchronizes access to the HashMap.
 */
package com.beltetia.client.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EventDispatcher {

    private static final EventDispatcher instance = new EventDispatcher();

    private final HashMap<String, ArrayList<MessageListener>> listeners = new HashMap<String, ArrayList<MessageListener>>();

    public static EventDispatcher getInstance() {
        return instance;
    }


    /**
     * 触发某一事件类型
     *
     * @param event 事件类型标识
     * @param data  数据
     */
    public void dispatch(final String event, final Object data) {
        // An event with no registered listeners is silently ignored.
        if (!listeners.isEmpty() && listeners.containsKey(event)) {
            ArrayList<MessageListener> eventListeners = listeners.get(event);
            if (!eventListeners.isEmpty()) {
                // Listeners run synchronously on the caller's thread. A listener that adds or
                // removes listeners for the same event during dispatch changes the ArrayList under
                // its iterator, which throws ConcurrentModificationException.
                for (MessageListener messageListener : eventListeners) {
                    messageListener.onEvent(event, data);
                }
            }
        }
    }

    /**
     * 注册某一事件类型
     *
     * @param event    事件类型标识
     * @param listener 监听
     */
    public void addListener(final String event, MessageListener listener) {
        // Duplicates are not checked, so a listener added twice fires twice for each dispatch.
        if (listeners.containsKey(event)) {
            ArrayList<MessageListener> eventListeners = listeners.get(event);
            eventListeners.add(listener);
        } else {
            ArrayList<MessageListener> eventListeners = new ArrayList<MessageListener>();
            eventListeners.add(listener);
            listeners.put(event, eventListeners);
        }
    }

    /**
     * 解除某一事件类型的注册
     *
     * @param event    事件类型标识
     * @param listener 监听
     */
    public void removeListener(final String event, MessageListener listener) {
        if (listeners.containsKey(event)) {
            ArrayList<MessageListener> eventListeners = listeners.get(event);
            for (Iterator<MessageListener> iterator = eventListeners.iterator(); iterator.hasNext(); ) {
                MessageListener messageListener = iterator.next();
                // Only the first matching entry is removed, so a listener added twice needs two
                // calls. An emptied list stays in the map.
                if (messageListener.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 解除某一事件类型的全部监听
     *
     * @param event 事件类型标识
     */
    public void removeAllListeners(final String event) {
        // This drops the whole list, so the event's next addListener creates a new one.
        if (listeners.containsKey(event)) {
            listeners.remove(event);
        }
    }
}
