/*
 * Parses a JSON string into a ParkingAllTypeFee using the shared JsonHelper. Callers can use
 * either the generic JsonParser.parse entry point or the typed method, both on one shared
 * instance.
 */
package com.beltetia.client.parkinglot.fee;

import android.text.TextUtils;

import com.solnorix.model.JsonHelper;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;

import org.json.JSONException;

public class ParkingAllTypeFeeParser implements JsonParser {

    private static final ParkingAllTypeFeeParser instance = new ParkingAllTypeFeeParser();

    @Override
    public Object parse(String content) throws JSONException {
        return parseAllTypeFee(content);
    }

    /**
     * 获得 {@link ParkingAllTypeFeeParser} 对象
     */
    public static ParkingAllTypeFeeParser getInstance() {
        return instance;
    }

    /**
     * 将json字符串解析成 {@link com.beltetia.client.bean.parkinglot.ParkingAllTypeFee} 对象
     */
    public ParkingAllTypeFee parseAllTypeFee(String content) throws JSONException {
        // Null or empty content returns null without calling JsonHelper, so callers must handle a
        // null result.
        if (TextUtils.isEmpty(content))
            return null;
        return JsonHelper.getInstance().fromJson(content, ParkingAllTypeFee.class);

    }
}
