/*
 * Forwards page views, custom events, app state changes and session ends to one listener installed
 * at start-up. Each forwarding method reads the volatile field once through reporter(), and when
 * no listener is set it skips the call after a debug log line.
 */
package com.solnorix.stat;

import com.solnorix.utils.LogUtil;

import java.util.Map;

/**
 * 页面访问统计的分发点：应用启动时装入监听器，之后的页面与前后台变化都交给它。
 */
public final class PvStatManager implements StatListener {

    private static final PvStatManager INSTANCE = new PvStatManager();

    private volatile StatListener reporter;

    private PvStatManager() {
    }

    public static PvStatManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the earlier listener; passing null makes calls drop again.
     */
    public void setReporter(StatListener reporter) {
        this.reporter = reporter;
    }

    /**
     * Calls made before a reporter is set are dropped with a log line.
     */
    private StatListener reporter() {
        // Taking a single read of the volatile field means the null check and the returned value
        // refer to the same listener, even if setReporter runs at the same time.
        StatListener current = reporter;
        if (current == null) {
            LogUtil.logDebug("PvStatManager", "no reporter set");
        }
        return current;
    }

    @Override
    public void trackPage(String pageUrl) {
        // Uses only the returned local, never the field, so a listener cleared concurrently cannot
        // cause a NullPointerException.
        StatListener current = reporter();
        if (current != null) {
            current.trackPage(pageUrl);
        }
    }

    @Override
    public void trackEvent(String eventId, Map<String, String> properties) {
        StatListener current = reporter();
        if (current != null) {
            current.trackEvent(eventId, properties);
        }
    }

    @Override
    public void onAppState(int state) {
        // The state value is passed unchanged; its meaning is defined by the installed listener.
        StatListener current = reporter();
        if (current != null) {
            current.onAppState(state);
        }
    }

    @Override
    public void endSession() {
        StatListener current = reporter();
        if (current != null) {
            current.endSession();
        }
    }
}
