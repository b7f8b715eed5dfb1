/*
 * Gives one shared observer list of Long values, created when the class loads and reached through
 * getInstance; the private constructor only logs a debug line.
 */
package com.beltetia.client.messagesystem.manager;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.ObserverList;

/**
 * 取消消息管理器
 *
 */
public final class CancelMessageManager extends ObserverList<Long> {
    private static final CancelMessageManager INSTANCE = new CancelMessageManager();

    public static CancelMessageManager getInstance() {
        return INSTANCE;
    }

    private CancelMessageManager() {
        LogUtil.logDebug("CancelMessageManager");
    }

}
