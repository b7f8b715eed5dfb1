package com.solnorix.utils;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Notifies registered listeners of events.
 */
public class ObserverList<T> {

    /**
     * Weak keys: a listener with no other strong reference can disappear without removeListener.
     * The Integer value carries nothing.
     */
    private final WeakHashMap<Listener, Integer> observers = new WeakHashMap<Listener, Integer>();

    /**
     * 添加事件监听器.
     *
     * @param listener 监听器.
     */
    public void addListener(Listener listener) {
        observers.put(listener, 1);
    }

    /**
     * 移除监听器.
     *
     * @param listener 监听器.
     */
    public final void removeListener(Listener listener) {
        observers.remove(listener);
    }

    /**
     * 触发事件.
     *
     * @param event 事件.
     */
    public void notifyListeners(T event) {
        // Iterates a snapshot of the key set, so listeners may be added or removed from inside onEvent.
        for (Listener observer : new ArrayList<Listener>(observers.keySet())) {
            if (observer == null) {
                break;
            }
            observer.onEvent(event);
        }
    }

    public interface Listener<T> {

        /**
         * Notify the listener that the event occured.
         *
         * @param event the occured event.
         */
        void onEvent(T event);
    }

}
