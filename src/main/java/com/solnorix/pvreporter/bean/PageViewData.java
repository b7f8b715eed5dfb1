/*
 * Turns a PageViewInfo into a log record of its fixed type; getValues copies the fields into a
 * JSON object, and put leaves out any field that is null.
 */
package com.solnorix.pvreporter.bean;

import com.solnorix.ulreporter.BaseLogData;

import org.json.JSONObject;

/**
 * 页面访问上报数据.
 */
public class PageViewData extends BaseLogData {

    private static final String TYPE = "10003";

    private final PageViewInfo mInfo;

    public PageViewData(PageViewInfo info) {
        super(TYPE);
        mInfo = info;
    }

    @Override
    protected JSONObject getValues() {
        if (mInfo == null) {
            return null;
        }
        try {
            JSONObject values = new JSONObject();
            values.put("page_key", mInfo.pageKey);
            values.put("page_name", mInfo.pageName);
            values.put("duration", mInfo.duration);
            values.put("url", mInfo.url);
            // The extras go in as a nested object only when the map has entries, so an empty map
            // and null produce the same output.
            if (mInfo.extra != null && !mInfo.extra.isEmpty()) {
                values.put("extra", new JSONObject(mInfo.extra));
            }
            return values;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
