package com.beltetia.client.activity.main;

import android.os.Message;

/**
 * handler消息处理接口类
 */
public interface MessageListener {

    /**
     * 处理handler消息
     *
     * @param msg 消息
     */
    public abstract void onMessage(Message msg);

}
