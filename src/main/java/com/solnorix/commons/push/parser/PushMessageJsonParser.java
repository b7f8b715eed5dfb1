/*
 * Turns a push message JSON string into a PushMessage by mapping short keys to fields. Missing
 * keys fall back to the optX defaults: empty strings, 0 and false. Blank input gives an empty
 * PushMessage without throwing, while non-blank invalid JSON throws JSONException.
 */
package com.solnorix.commons.push.parser;

import com.solnorix.commons.push.bean.PushMessage;
import com.solnorix.model.json.JsonParser;
import com.solnorix.utils.text.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * message parser
 */
public class PushMessageJsonParser implements JsonParser {

    @Override
    public Object parse(String jsonSource) throws JSONException {
        // Delegates so both entry points share the same mapping.
        return parse2(jsonSource);
    }

    public PushMessage parse2(String jsonSource) throws JSONException {
        PushMessage message;
        if (StringUtils.isNotBlank(jsonSource)) {
            JSONObject jsonObject = new JSONObject(jsonSource);
            message = new PushMessage();
            // The id is read as a string and then parsed; a missing or non-numeric id such as
            // "abc" leaves the id at 0.
            String idString = jsonObject.optString("id", "0");
            long id = 0;
            try {
                id = Long.parseLong(idString);
            } catch (NumberFormatException ignored) {
            }
            message.setId(id);
            message.setTitle(jsonObject.optString("tlt"));
            message.setMsg(jsonObject.optString("msg"));
            message.setType(jsonObject.optString("t"));
            message.setContent(jsonObject.optString("cnt"));
            // optInt also converts numeric strings, so "120" gives 120.
            message.setVc(jsonObject.optInt("vc"));
            message.setVn(jsonObject.optString("vn"));
            message.setUpgrade(jsonObject.optBoolean("up"));
            message.setPreRead(jsonObject.optBoolean("pr"));
            message.setInMsgCenter(jsonObject.optBoolean("imc"));
            message.setTs(jsonObject.optLong("ts"));
            message.setTtl(jsonObject.optLong("ttl"));
            message.setInterval(jsonObject.optLong("it"));
            message.setRemindCount(jsonObject.optInt("rc"));
            message.setImportant(jsonObject.optBoolean("imp"));
        } else {
            message = new PushMessage();
        }
        return message;
    }
}
