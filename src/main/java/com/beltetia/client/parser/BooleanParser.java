/*
 * Maps a raw string to a Boolean through one shared instance; only the exact text "1" gives true.
 */
package com.beltetia.client.parser;

import com.solnorix.model.json.JsonParser;

import org.json.JSONException;

public class BooleanParser implements JsonParser {

    private static final BooleanParser instance = new BooleanParser();

    public static BooleanParser getInstance() {
        return instance;
    }

    @Override
    public Boolean parse(String json) throws JSONException {
        // Calling equals on the literal is null-safe, so null, "true" and " 1" all give false.
        return "1".equals(json);
    }
}
