/*
 * Binds a JSON string onto a LogisticPark bean through the shared JsonHelper and returns null for
 * null or empty input. Callers can use the shared instance or construct their own.
 */
package com.beltetia.client.parser;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.LogisticPark;

import org.json.JSONException;

public final class LogisticParkParser implements JsonParser{
    public LogisticParkParser() {
    }

    public static LogisticParkParser getInstance() {
        return instance;
    }

    private static final LogisticParkParser instance = new LogisticParkParser();

    @Override
    public LogisticPark parse(String json) throws JSONException {

        LogisticPark logisticPark = null;
        if (!TextUtils.isEmpty(json)) {
            // All field mapping is left to JsonHelper.
            logisticPark = JsonHelper.getInstance().fromJson(json, LogisticPark.class);
        }
        return logisticPark;
    }
}
