/*
 * Entry point for app code: turns a key-value map into a record of the given type through an
 * anonymous BaseLogData, and flush pushes queued records to the writer without waiting for a full
 * batch.
 */
package com.solnorix.ulreporter;

import org.json.JSONObject;

import java.util.Map;

/**
 * 给应用层的上报入口：按类型上报一组键值，并可把队列写入文件。
 */
public class UlReporterAdapter {

    /**
     * A null or empty map reports nothing.
     */
    public void report(String type, Map<String, ?> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        final JSONObject json = new JSONObject(values);
        new BaseLogData(type) {
            @Override
            protected JSONObject getValues() {
                return json;
            }
        }.send();
    }

    public void flush() {
        LogStore.getInstance().flush();
    }
}
