/*
 * Wraps one event's values into a JSON record with its type and the current time, logs it, and
 * hands the string to the LogStore queue; subclasses supply only getValues, and every record
 * passes through send.
 */
package com.solnorix.ulreporter;

import com.solnorix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条上报数据。子类给出类型和内容，send 把它放进本地上报队列。
 */
public abstract class BaseLogData {

    private final String mType;

    protected BaseLogData(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * 具体内容，返回 null 时不上报
     */
    protected abstract JSONObject getValues();

    /**
     * The record is {"type": type, "time": millis, "values": {...}}. Nothing is queued when
     * getValues returns null.
     */
    public void send() {
        JSONObject values = getValues();
        if (values == null) {
            return;
        }
        // A JSONException from put is logged and the record is dropped, so nothing half-built
        // reaches the queue.
        try {
            JSONObject record = new JSONObject();
            record.put("type", mType);
            record.put("time", System.currentTimeMillis());
            record.put("values", values);
            LogUtil.logDebug("UlReporter", record.toString());
            LogStore.getInstance().add(record.toString());
        } catch (JSONException e) {
            LogUtil.logVerbose("UlReporter", e);
        }
    }
}
