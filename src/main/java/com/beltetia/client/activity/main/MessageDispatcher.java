/*
 * Keeps one shared dispatcher that owns a weakly held listener list and posts page update and page
 * reset messages through a ListenerHandler built over that same list. The handler is created in
 * the constructor, so messages are handled on the looper of the thread that first calls
 * getInstance.
 */
package com.beltetia.client.activity.main;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 消息调度处理类
 */
public final class MessageDispatcher {

    private static MessageDispatcher instance = null;

    /**
     * 处理handler
     */
    private Handler handler = null;

    /**
     * 监听器集合
     */
    private final ArrayList<WeakReference<MessageListener>> listeners = new ArrayList<WeakReference<MessageListener>>();

    private MessageDispatcher() {
        initHandler();
    }

    /**
     * 获取实例方法
     *
     * @return 实例对象
     */
    public static MessageDispatcher getInstance() {
        if (null == instance) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        handler = new ListenerHandler(listeners);
    }

    /**
     * 发送页面更新消息（what = 1）
     */
    public void notifyPageUpdate() {
        if (handler != null) {
            // arg1, arg2 and obj are left empty, so listeners can tell the two notifications apart
            // only by the what value.
            handler.sendMessage(handler.obtainMessage(1, 0, 0, null));
        }
    }

    /**
     * 发送页面重置消息（what = 3）
     */
    public void notifyPageReset() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(3, 0, 0, null));
        }
    }
}
