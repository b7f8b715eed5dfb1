/*
 * Keeps one shared list of listeners and one list of per-dialog callbacks, both guarded by the
 * instance lock. Listeners receive every posted event. Callbacks receive only the events whose
 * dialogId equals their getDialogId().
 */
package com.solnorix.dialog.compact;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide bus between DialogActivity screens and their callbacks. Events are delivered on
 * the posting thread, to the listeners first and then to the callbacks of the same dialog id. A
 * callback is dropped after its DISMISS.
 */
public class EventBus {

    public interface EventListener<T> {
        void onEvent(T event);
    }

    private static final EventBus INSTANCE = new EventBus();

    private final List<EventListener<Event>> listeners = new ArrayList<EventListener<Event>>();
    private final List<DialogCallback> callbacks = new ArrayList<DialogCallback>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates by equals are ignored, so a listener registered twice still gets each event once.
     */
    public synchronized void register(EventListener<Event> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(EventListener<Event> listener) {
        listeners.remove(listener);
    }

    public synchronized void registerCallback(DialogCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void post(Event event) {
        if (event == null) {
            return;
        }
        List<EventListener<Event>> listenerCopy;
        List<DialogCallback> targets = new ArrayList<DialogCallback>();
        // Takes snapshots under the lock and delivers outside it, so code run during delivery may
        // register or unregister without changing the current pass.
        synchronized (this) {
            listenerCopy = new ArrayList<EventListener<Event>>(listeners);
            for (DialogCallback callback : callbacks) {
                // A null dialogId matches no callback and reaches only the listeners.
                if (event.dialogId != null && event.dialogId.equals(callback.getDialogId())) {
                    targets.add(callback);
                }
            }
            if (event.type == Event.TYPE.DISMISS) {
                // Removal happens before delivery, so a callback still gets its DISMISS but no
                // later event.
                callbacks.removeAll(targets);
            }
        }
        for (EventListener<Event> listener : listenerCopy) {
            listener.onEvent(event);
        }
        for (DialogCallback callback : targets) {
            callback.onEvent(event);
        }
    }
}
