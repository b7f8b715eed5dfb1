/*
 * Turns an AppUsageInfo into a log record of its fixed type; getValues puts the four fields into
 * one JSON object.
 */
package com.solnorix.pvreporter.bean;

import com.solnorix.ulreporter.BaseLogData;

import org.json.JSONObject;

/**
 * 应用使用时长上报数据.
 */
public class AppUsageData extends BaseLogData {

    private static final String TYPE = "10005";

    private final AppUsageInfo mInfo;

    public AppUsageData(AppUsageInfo info) {
        super(TYPE);
        mInfo = info;
    }

    @Override
    protected JSONObject getValues() {
        // With no info, or when building the object throws, the values are null.
        if (mInfo == null) {
            return null;
        }
        try {
            JSONObject values = new JSONObject();
            // The fields are strings, so they are sent as JSON strings, and put leaves out any
            // field that is null.
            values.put("session_id", mInfo.sessionId);
            values.put("duration", mInfo.duration);
            values.put("launch_count", mInfo.launchCount);
            values.put("active_duration", mInfo.activeDuration);
            return values;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
