/*
 * Keeps one shared manager that passes the system-message badge count to MessageBadge under the
 * fixed tag "badge_tag_system_message".
 */
package com.beltetia.client.messagesystem.manager;

import com.beltetia.client.messagesystem.MessageBadge;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息角标管理器
 *
 */
public final class MessageBadgeManager {
    private final List<Object> pendingItems = new ArrayList<>();
    private boolean loaded = false;

    private static final MessageBadgeManager INSTANCE = new MessageBadgeManager();

    /**
     * 获取MessageBadgeManager
     */
    public static final MessageBadgeManager getInstance() {
        return INSTANCE;
    }

    private MessageBadgeManager() {
    }

    /**
     * 设置系统消息的角标数量
     * @param badgeCount 消息的角标数量
     */
    public void setBadgeCount(int badgeCount) {
        // There is no check here, so zero or negative counts reach MessageBadge as given.
        MessageBadge.setBadgeCount("badge_tag_system_message", badgeCount);
    }
}
