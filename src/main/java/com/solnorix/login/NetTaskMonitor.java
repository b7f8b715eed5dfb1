package com.solnorix.login;

/**
 * 网络连续失败监控器: counts network tasks that failed one after another; a success ends the run.
 */
public class NetTaskMonitor {

    private static final NetTaskMonitor instance = new NetTaskMonitor();

    private int consecutiveFailures;

    private NetTaskMonitor() {
    }

    public static NetTaskMonitor getInstance() {
        return instance;
    }

    public synchronized void reset() {
        consecutiveFailures = 0;
    }

    public synchronized int getConsecutiveFailures() {
        return consecutiveFailures;
    }
}
