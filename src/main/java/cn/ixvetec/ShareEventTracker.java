/*
 * Records one "share_event" per share outcome, keyed by the platform, with the result, title, URL
 * and channel attached.
 */
package cn.ixvetec;

import android.text.TextUtils;

import com.solnorix.track.Tracker;

import java.util.HashMap;

public class ShareEventTracker {

    public static void trackShare(ShareData data, SharePlatform platform, String result) {
        // Null data skips tracking entirely, so no event is sent.
        if (data == null) {
            return;
        }

        HashMap<String, Object> eventValue = new HashMap<>(4);
        eventValue.put("result", result);

        eventValue.put("title", data.getTitle());
        eventValue.put("url", data.getUrl());

        String channel = data.getChannel();
        eventValue.put("channel", TextUtils.isEmpty(channel) ? "unknown" : channel);

        // name() yields the enum constant, for example "WechatMoments", not the Chinese label that
        // getName() returns.
        Tracker.getInstance().track("share_event",
                platform == null ? "unknown" : platform.name(), //分享渠道
                eventValue);
    }
}
