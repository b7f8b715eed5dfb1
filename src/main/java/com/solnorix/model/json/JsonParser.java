/*
 * Converts a JSON string into a T and reports malformed input through JSONException.
 */
package com.solnorix.model.json;

import org.json.JSONException;

public interface JsonParser<T> {
    T parse(String json) throws JSONException;
}
