package com.solnorix.eventreporter.launch;

/**
 * 事件计时器
 */
public final class EventTimer {

    /**
     * 启动app
     */
    public static void startAppLaunch() {
        // Start and end calls must nest like brackets. An end whose name differs from the newest
        // open timer discards every open timer.
        start("appLaunch");
    }

    public static void endAppLaunch() {
        end("appLaunch");
    }

    /**
     * 启动计时器
     *
     * @param timerName 计时标记名称
     */
    public static void start(String timerName) {
        LaunchTimer.getInstance().start(timerName);
    }

    /**
     * 停止计时
     *
     * @param timerName 计时标记名称
     */
    public static void end(String timerName) {
        LaunchTimer.getInstance().end(timerName);
    }

}
