/*
 * Records where a request for a phone number came from as an EVENT_LOAD_MOBILE tracking event,
 * ignoring empty entries.
 */
package com.beltetia.client.mobile.helper;

import android.text.TextUtils;

import com.solnorix.track.Tracker;

/**
 * 统计获取电话号码事件
 */

public final class MobileLogHelper {

    /**
     * 记录获取电话号码的入口
     *
     * @param entry
     */
    public static void logLoadMobile(String entry) {
        if (!TextUtils.isEmpty(entry)) {
            Tracker.getInstance().track("EVENT_LOAD_MOBILE", entry);
        }
    }
}
