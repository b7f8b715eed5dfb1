/*
 * Caches the time of the last message update in a static field and in preferences. The first get
 * reads preference key "last_updata_time" (default 0), and later gets return the cached value. Set
 * ignores values of 0 or below.
 */
package com.beltetia.client.messagesystem.cache;

import com.solnorix.utils.PreferenceUtil;

/**
 * 消息上次更新时间缓存
 *
 */
public final class LastUpdateTimeStore {

    /**
     * -1 means not loaded yet. A stored 0 is cached as 0, so later gets skip the preference read.
     */
    private static long lastUpdateTime = -1;

    public static long getLastUpdateTime() {
        if (lastUpdateTime < 0) {
            long time = PreferenceUtil.getLong("message_cache", "last_updata_time", 0);
            lastUpdateTime = time;
            return time;
        } else {
            return lastUpdateTime;
        }
    }

    public static void setLastUpdateTime(long updateTime) {
        if (updateTime > 0) {
            lastUpdateTime = updateTime;
            PreferenceUtil.putLong("message_cache", "last_updata_time", updateTime);
        }
    }

}
