/*
 * Static facade over the LaunchTimer singleton. start and end delegate by timer name, and stop and
 * markEnd are plain aliases for end. The appLaunch helpers use the fixed name "appLaunch", and
 * init only forces the singleton to be created.
 */
package com.solnorix.eventreporter.launch;

/**
 * 事件计时器
 */
public final class EventTimer {

    /**
     * 启动app
     */
    public static void startAppLaunch() {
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

    /**
     * 创建计时器，在第一次计时之前调用
     */
    public static void init() {
        // Calling getInstance loads the holder class, which creates the timer before the first
        // start.
        LaunchTimer.getInstance();
    }

    public static void stop(String timerName) {
        end(timerName);
    }

    public static void markEnd(String timerName) {
        end(timerName);
    }

    /**
     * 立即上报已记录的耗时，没有记录时不上报
     */
    public static void report() {
        LaunchTimer.getInstance().report();
    }

}
