/*
 * Reports region update outcomes as tracking events: each public method sends its fixed action
 * name, the success flag as text and the value 1 to Tracker under "region_track".
 */
package com.solnorix.region;

import com.solnorix.track.Tracker;

public class RegionTracker {
    public static void trackCopyOriginDbResult(boolean successful) {
        sendTrack("copy_origin_db_result", String.valueOf(successful), 1);
    }

    public static void trackCheckUpdateResult(boolean successful) {
        sendTrack("check_update_region_result", String.valueOf(successful), 1);
    }

    public static void trackUpdateRegionResult(boolean successful) {
        sendTrack("update_region_result", String.valueOf(successful), 1);
    }

    private static void sendTrack(String action1, String action2, Object version) {
        // With no Tracker instance the event is dropped without error.
        if (Tracker.getInstance() != null) {
            Tracker.getInstance().track("region_track", action1, action2, version);
        }
    }

}
