/*
 * Log record of type "10008" that wraps one AdvBean and turns it into the JSON values that
 * BaseLogData sends, under the keys adv_id, type and resolution.
 */
package com.solnorix.advertisementreporter.bean;

import com.solnorix.ulreporter.BaseLogData;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvData extends BaseLogData {

    private static final String TYPE = "10008";
    private final AdvBean mDataBean;

    public AdvData(AdvBean bean) {
        super(TYPE);

        mDataBean = bean;
    }

    @Override
    protected JSONObject getValues() {
        // Stays null, so no values are returned, when the bean is null or a put throws.
        JSONObject json = null;
        if (null != mDataBean) {
            JSONObject values = new JSONObject();
            try {
                values.put("adv_id", mDataBean.advId);

                // "type" is left out when no event type is set; org.json also drops a key whose
                // value is null, such as a missing resolution.
                if (null != mDataBean.eventType) {
                    values.put("type", mDataBean.eventType.toString());
                }

                values.put("resolution", mDataBean.resolution);
                json = values;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
