/*
 * Builds the JSON values of a type-10004 log record from a WebActionBean. The url and user agent
 * are always written, plus either a time in seconds for timed beans or a label and values for
 * labelled beans.
 */
package com.solnorix.ulreporter.web.bean;

import com.solnorix.ulreporter.BaseLogData;

import org.json.JSONObject;

/**
 * H5页面事件上报.
 */

public class WebActionData extends BaseLogData {

    private static final String TYPE = "10004";

    private final WebActionBean mBean;

    public WebActionData(WebActionBean bean) {
        super(TYPE);
        mBean = bean;
    }

    @Override
    protected JSONObject getValues() {
        if (mBean == null) {
            return null;
        }
        JSONObject valObj = null;
        try {
            valObj = new JSONObject();
            //页面url
            valObj.put("url", mBean.url);
            //useragent
            valObj.put("ua", mBean.userAgent);
            // The timed check runs first, so at most one of the two extra field sets is added; a
            // plain bean carries just url and ua.
            if (mBean instanceof TimedWebActionBean) {
                // timestamp is treated as milliseconds and cut to whole seconds, e.g.
                // 1500123456789 becomes "1500123456".
                TimedWebActionBean timedBean = (TimedWebActionBean) mBean;
                //触发时间(秒)
                valObj.put("dt", String.valueOf(timedBean.timestamp / 1000L));
            } else if (mBean instanceof LabelledWebActionBean) {
                LabelledWebActionBean labelledBean = (LabelledWebActionBean) mBean;
                //事件id
                valObj.put("label", labelledBean.label);
                //具体内容
                valObj.put("values", labelledBean.values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway drops the whole record rather than sending partial fields.
            return null;
        }
        return valObj;
    }
}
