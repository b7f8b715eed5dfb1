package com.solnorix.pvreporter;

import android.os.SystemClock;

import java.util.UUID;

/**
 * 使用时段的统计。appState: 0 启动，1 回到前台，2 进入后台。
 * 每次上报后 resetSessionStats 结束当前时段，下一次启动或回到前台开始新的时段。
 */
public final class SessionTracker {

    public static final int STATE_LAUNCH = 0;
    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 2;

    private static final SessionTracker INSTANCE = new SessionTracker();

    private String sessionId;
    private long sessionStart;
    private long activeStart;
    private long activeDuration;
    private int launchCount;
    private int pageCount;
    private int eventCount;
    private boolean inBackground;
    private boolean sessionEnded;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isSessionActive() {
        return sessionId != null;
    }

    public synchronized boolean isInBackground() {
        return inBackground;
    }

    /**
     * True after a usage report until the next launch or return to the foreground.
     */
    public synchronized boolean isSessionEnded() {
        return sessionEnded;
    }

    public synchronized void onAppState(int appState) {
        long now = SystemClock.elapsedRealtime();
        if (appState == STATE_BACKGROUND) {
            if (!inBackground && activeStart > 0) {
                activeDuration += now - activeStart;
            }
            activeStart = 0;
            inBackground = true;
            return;
        }
        if (appState == STATE_LAUNCH) {
            launchCount++;
        }
        if (sessionId == null || sessionEnded) {
            startSession(now);
        }
        if (inBackground || activeStart == 0) {
            activeStart = now;
        }
        inBackground = false;
    }

    public synchronized void onPageTracked() {
        ensureSession();
        pageCount++;
    }

    public synchronized void onEventTracked() {
        ensureSession();
        eventCount++;
    }

    /**
     * Time since the current period started; 0 without a session. The state is the reason the
     * period is being closed and does not change the result.
     */
    public synchronized long getSessionDuration(int state) {
        if (sessionStart == 0) {
            return 0;
        }
        return SystemClock.elapsedRealtime() - sessionStart;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized int getLaunchCount() {
        return launchCount;
    }

    /**
     * Foreground time in the current period, including the running foreground stretch.
     */
    public synchronized long getActiveDuration() {
        long result = activeDuration;
        if (!inBackground && activeStart > 0) {
            result += SystemClock.elapsedRealtime() - activeStart;
        }
        return result;
    }

    public synchronized int getPageCount() {
        return pageCount;
    }

    public synchronized int getEventCount() {
        return eventCount;
    }

    /**
     * Ends the current period. The old id stays until the next period starts, so isSessionActive
     * stays true.
     */
    public synchronized void resetSessionStats() {
        sessionStart = 0;
        activeDuration = 0;
        activeStart = inBackground ? 0 : SystemClock.elapsedRealtime();
        launchCount = 0;
        pageCount = 0;
        eventCount = 0;
        sessionEnded = true;
    }

    private void ensureSession() {
        if (sessionId == null || sessionEnded) {
            long now = SystemClock.elapsedRealtime();
            startSession(now);
            if (!inBackground && activeStart == 0) {
                activeStart = now;
            }
        }
    }

    private void startSession(long now) {
        sessionId = UUID.randomUUID().toString();
        sessionStart = now;
        sessionEnded = false;
    }
}
