/*
 * Singleton JsonParser that turns one JSON object string into a WorkServerSummary via JsonUtils;
 * the activity wraps it with ListParser.of to parse an array, and JSONException propagates to the
 * caller.
 */
package com.beltetia.client.workorder.bean;

import com.solnorix.model.JsonUtils;
import com.solnorix.model.json.JsonParser;

import org.json.JSONException;

public class WorkServerSummaryParser implements JsonParser {
    private static final WorkServerSummaryParser INSTANCE = new WorkServerSummaryParser();

    @Override
    public Object parse(String jsonString) throws JSONException {
        return parseSummary(jsonString);
    }

    public static WorkServerSummaryParser getInstance() {
        return INSTANCE;
    }

    public WorkServerSummary parseSummary(String jsonString) throws JSONException {
        return JsonUtils.getInstance().fromJson(jsonString, WorkServerSummary.class);
    }
}
