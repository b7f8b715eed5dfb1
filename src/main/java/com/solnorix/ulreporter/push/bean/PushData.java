/*
 * Turns a PushBean into the JSON values of a type-10002 log record built on BaseLogData, carrying
 * the push id and the action's ordinal as a string.
 */
package com.solnorix.ulreporter.push.bean;

import com.solnorix.ulreporter.BaseLogData;

import org.json.JSONObject;

/**
 * 推送信息上报数据.
 */
public class PushData extends BaseLogData {

    private static final String TYPE = "10002";

    private final PushBean mPushBean;

    public PushData(PushBean pushBean) {
        super(TYPE);
        mPushBean = pushBean;
    }

    @Override
    protected JSONObject getValues() {
        JSONObject valObj = null;
        if (mPushBean != null) {
            try {
                JSONObject values = new JSONObject();
                //推送Id
                values.put("push_id", mPushBean.pushId);
                if (mPushBean.action != null) {
                    // Ordinals follow declaration order, so ARRIVAL sends "0", EXECUTION "1" and
                    // IGNORE "2"; reordering the enum changes the reported codes.
                    values.put("ac", String.valueOf(mPushBean.action.ordinal()));
                }
                valObj = values;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when there is no bean or when building the JSON threw.
        return valObj;
    }
}
