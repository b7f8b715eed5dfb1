/*
 * Plain holder for one usage period's session id, launch count and durations in milliseconds;
 * AppUsageData sends each field as a string.
 */
package com.solnorix.pvreporter.bean;

/**
 * 一段前台使用的统计
 */
public class AppUsageInfo {
    public String sessionId;
    //本段时长(毫秒)
    public String duration;
    //本段内的启动次数
    public String launchCount;
    //本段内在前台的时长(毫秒)
    public String activeDuration;

    @Override
    public String toString() {
        return "AppUsageInfo{sessionId='" + sessionId + "', duration='" + duration + "', launchCount='"
                + launchCount + "', activeDuration='" + activeDuration + "'}";
    }
}
