/*
 * Wraps an EventBean as log data of type "10001"; getValues builds the JSON object
 * {"event","tag","params"} from it, and gives null when there is no bean or when building the JSON
 * throws.
 */
package com.solnorix.eventreporter.bean;

import com.solnorix.ulreporter.BaseLogData;

import org.json.JSONObject;

import java.util.Map;

/**
 * 事件上报数据.
 */
public class EventData extends BaseLogData {

    private static final String TYPE = "10001";

    private final EventBean mBean;

    public EventData(EventBean bean) {
        super(TYPE);
        mBean = bean;
    }

    @Override
    protected JSONObject getValues() {
        if (mBean == null) {
            return null;
        }
        try {
            JSONObject values = new JSONObject();
            // org.json drops a key whose value is null, so a null eventName or eventTag leaves
            // "event" or "tag" out.
            values.put("event", mBean.eventName);
            values.put("tag", mBean.eventTag);
            JSONObject params = new JSONObject();
            // A null params map still sends an empty "params" object, so that key is always
            // present.
            if (mBean.params != null) {
                for (Map.Entry<String, Object> entry : mBean.params.entrySet()) {
                    // Values go out as text, so numbers and flags read the same on every event.
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            values.put("params", params);
            return values;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
