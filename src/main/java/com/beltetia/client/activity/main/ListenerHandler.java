/*
 * Delivers each incoming message to every live listener in a weakly referenced list that the
 * caller owns. The list is read when the message is handled, so delivery reflects its contents at
 * that moment rather than when the message was sent.
 */
package com.beltetia.client.activity.main;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 接口回调处理定义
 */
public class ListenerHandler extends Handler {

    /**
     * 监听器集合
     */
    private final ArrayList<WeakReference<MessageListener>> listeners;

    /**
     * 监听器集合获取构造器
     *
     * @param listeners 监听器集合
     */
    public ListenerHandler(ArrayList<WeakReference<MessageListener>> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!com.solnorix.utils.collections.CollectionUtils.isEmpty(listeners)) {
            for (int i = 0; i < listeners.size(); ++i) {
                WeakReference<MessageListener> wkRef = listeners.get(i);
                if (wkRef == null) {
                    continue;
                }

                // A listener that has been garbage-collected yields null here and is skipped, but
                // its reference stays in the list.
                MessageListener listener = wkRef.get();
                if (listener == null) {
                    continue;
                }

                listener.onMessage(msg);
            }
        }
    }
}
