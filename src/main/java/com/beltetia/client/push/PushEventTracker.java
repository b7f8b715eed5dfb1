/*
 * Sends push analytics events under the "push_event" key, with a label built from the group. For
 * example, group "mcs" gives "receive_mcs" or "click_mcs".
 */
package com.beltetia.client.push;

import com.solnorix.track.Tracker;

/**
 * 推送事件跟踪
 */
public final class PushEventTracker {

   public static void trackReceive(final String group){
        Tracker.getInstance().onEvent("push_event", "receive_" + group);
    }

    public static void trackClick(final String group){
        Tracker.getInstance().onEvent("push_event", "click_" + group);
    }

}
