package com.beltetia.client.messagesystem;

import com.solnorix.badge.BadgeManager;
import com.solnorix.badge.BadgeTree;
import com.solnorix.badge.BadgeType;
import com.solnorix.badge.node.Badge;
import com.solnorix.badge.node.PersistentBadge;
import com.solnorix.utils.PreferenceUtil;

/**
 * Registers and reads the badge tree under the name "badge_unique_name_system_message". Every
 * lookup in this class uses that name, so it must match the one registered in initBadges.
 */
public class MessageBadge {
    public static void initBadges() {
        // 根节点
        PersistentBadge totalMineBadge = new PersistentBadge(0, "badge_tag_total_mine_message");
        // 系统消息
        PersistentBadge sysMessageBadge = new PersistentBadge(0, "badge_tag_system_message");
        // 积分入口
        PersistentBadge itemPointEntryBadge = new PersistentBadge(0, "badge_tag_item_point_entry");

        // The total node is the root, with system message and point entry as its children. Until
        // this tree is registered, findBadge and setBadgeCount get null and every count reads as
        // 0.
        BadgeTree badgeTree = new BadgeTree(totalMineBadge, BadgeType.LINEAR);
        badgeTree.addNode(totalMineBadge, sysMessageBadge);
        badgeTree.addNode(totalMineBadge, itemPointEntryBadge);
        BadgeManager.getInstance().registerTree("badge_unique_name_system_message", badgeTree);
    }

    public static boolean hasUnread() {
        return getUnreadCount() > 0;
    }

    /**
     * Returns 0 when the node is missing or its value is not a Number. A fractional value is cut
     * down by intValue.
     */
    private static int readBadgeCount(String badgeFlag) {
        final Badge badge = findBadge(badgeFlag);
        if (badge != null) {
            Object value = badge.getValue();
            if (value instanceof Number) {
                return ((Number)value).intValue();
            }
        }
        return 0;
    }

    public static int getUnreadCount() {
        return readBadgeCount("badge_tag_system_message");
    }

    /**
     * Does nothing when the flag has no node in the tree.
     */
    public static void setBadgeCount(String badgeFlag, int count) {
        Badge badge = BadgeManager.getInstance().getNode("badge_unique_name_system_message", badgeFlag);
        if (badge != null) {
            badge.setValue(count);
        }
    }

    /**
     * A null callback registers no listener. The callback is invoked from onBadgeChanged, so it
     * reports changes as the manager delivers them rather than returning one answer.
     */
    private static void requestBadgeCount(String badgeFlag, final Callback callback) {
        if (callback != null) {
            BadgeManager.getInstance().addListener("badge_unique_name_system_message", badgeFlag,
                    new Badge.Listener() {
                        @Override
                        public void onBadgeChanged(Badge badge) {
                            int count = 0;
                            if (badge != null) {
                                Object value = badge.getValue();
                                if (value instanceof Number) {
                                    count = ((Number)value).intValue();
                                }
                            }
                            callback.onResult(count);
                        }
                    });
        }
    }

    public static void requestUnreadCount(Callback callback) {
        requestBadgeCount("badge_tag_system_message", callback);
    }

    public static Badge findBadge(String badgeFlag) {
        return BadgeManager.getInstance().getNode("badge_unique_name_system_message", badgeFlag);
    }

    public interface Callback {
        public void onResult(int count);
    }

    /**
     * 积分入口是否被点击
     */
    public static boolean isPointEntryClicked() {
        // False when the preference has never been written.
        return PreferenceUtil.getBoolean("IS_CLICKED_POINT_ENTRY", false);
    }
}
