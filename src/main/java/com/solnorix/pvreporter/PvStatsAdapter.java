/*
 * Adapts the StatListener callbacks onto the PvTracker singleton, forwarding each call unchanged.
 */
package com.solnorix.pvreporter;

import com.solnorix.pvreporter.session.PvTracker;
import com.solnorix.stat.StatListener;

import java.util.Map;

public class PvStatsAdapter implements StatListener {

    @Override
    public void trackPage(String pageUrl) {
        PvTracker.getInstance().trackPage(pageUrl);
    }

    @Override
    public void trackEvent(String eventId, Map<String, String> properties) {
        PvTracker.getInstance().trackEvent(eventId, properties);
    }

    @Override
    public void onAppState(int state) {
        PvTracker.getInstance().onAppState(state);
    }

    @Override
    public void endSession() {
        // endSession has no state parameter here, so it always passes 0 to PvTracker.endSession.
        PvTracker.getInstance().endSession(0);
    }

}
