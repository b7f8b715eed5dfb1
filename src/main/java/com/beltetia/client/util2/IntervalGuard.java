/*
 * A rate limiter that grants at most one acquisition per interval, measured from the last granted
 * or recorded time.
 */
package com.beltetia.client.util2;

/**
 * 时间间隔计算类
 */
public class IntervalGuard {

    /**
     * The value -1 means nothing is recorded yet, so the first tryAcquire always succeeds.
     */
    private long lastTime = -1;
    private int intervalMillis = 60000;

    public IntervalGuard(int intervalMillis) {
        // A negative interval is ignored and the 60-second default is kept, while 0 lets every
        // call through.
        if (intervalMillis >= 0) {
            this.intervalMillis = intervalMillis;
        }
    }

    public IntervalGuard() {
        this(60000);
    }

    public boolean tryAcquire() {
        if (lastTime < 0) {
            recordTime();
            return true;
        } else {
            long now = System.currentTimeMillis();
            if (now - lastTime >= intervalMillis) {
                recordTime();
                return true;
            } else {
                return false;
            }
        }
    }

    public void recordTime() {
        lastTime = System.currentTimeMillis();
    }
}
