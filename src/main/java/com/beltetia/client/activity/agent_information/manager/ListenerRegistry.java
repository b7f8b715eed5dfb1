/*
 * Keeps a set of listeners and passes each event to every one still registered.
 */
package com.beltetia.client.activity.agent_information.manager;

import java.util.WeakHashMap;

/**
 * 泛型 Listener<T> 执行 onEvent();
 */
public abstract class ListenerRegistry<T> {

    public interface Listener<T> {
        void onEvent(T e);
    }

    /**
     * Keys are weak, so a listener held only here can be collected and silently stop getting
     * events; callers must keep their own reference. Adding a listener again keeps one entry, and
     * the order of notification is unspecified.
     */
    private final WeakHashMap<Listener, Integer> listeners = new WeakHashMap<Listener, Integer>();

    public final void addListener(Listener listener) {
        if (listener != null) {
            listeners.put(listener, 1);
        }
    }

    public final void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public final void notifyListeners(T t) {
        for (Listener listener : listeners.keySet()) {
            listener.onEvent(t);
        }
    }

}
