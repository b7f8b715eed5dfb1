package com.solnorix.activityrouter.analytics;

import java.util.HashMap;

/**
 * Receives the router's plugin start events.
 */
public interface Tracker {

    void onEvent(String eventCategory, String eventAction, HashMap<String, Object> eventValues);
}
