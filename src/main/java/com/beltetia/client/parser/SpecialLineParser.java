/*
 * Maps a JSON object onto a SpecialLine, reading id, uid, depId and desId as longs.
 * UserProfileParser applies it to each element of its sps array through ListParser.
 */
package com.beltetia.client.parser;

import android.text.TextUtils;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.SpecialLine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专线实体的JSON解析组件
 */
public final class SpecialLineParser implements JsonParser {
    public SpecialLineParser() {
    }

    public static SpecialLineParser getInstance() {
        return instance;
    }

    private static final SpecialLineParser instance = new SpecialLineParser();

    @Override
    public SpecialLine parse(String json) throws JSONException {
        SpecialLine specialLine = null;
        // Null or empty input returns null instead of throwing.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            specialLine = new SpecialLine();
            // optLong yields 0 for a missing key, so an absent uid, depId or desId becomes 0.
            specialLine.setId(jsonObject.optLong("id"));
            specialLine.setUserId(jsonObject.optLong("uid"));
            specialLine.setDeparturePlaceId(jsonObject.optLong("depId"));
            specialLine.setDestinationPlaceId(jsonObject.optLong("desId"));

        }
        return specialLine;
    }
}
